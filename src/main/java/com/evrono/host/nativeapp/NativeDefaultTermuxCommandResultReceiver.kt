/*
 * Final subclass that adds no members to NativeTermuxCommandResultReceiver.
 */
package com.evrono.host.nativeapp

class NativeDefaultTermuxCommandResultReceiver : NativeTermuxCommandResultReceiver()
