/*
 * Declares a receiver that only inherits NativeTermuxCommandResultReceiver behavior.
 */
package com.evrono.host.nativeapp

internal class NativeAdvancedUiTermuxCommandResultReceiver : NativeTermuxCommandResultReceiver()
