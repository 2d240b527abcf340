/*
 * Three-value host state; a `when` over it must cover every constant.
 */
package com.evrono.host.nativeapp

enum class NativeExternalHostState {
    ALL_IN_ONE,
    EXTERNAL_TERMUX,
    ABSENT,
}
