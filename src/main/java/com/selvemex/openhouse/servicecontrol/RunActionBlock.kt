/*
 * Runs one service action from start to finish. It sanitizes the ID, refuses blocked actions on
 * the control-plane service, sends the action through controller.onIo, then reloads that service's
 * status. Every outcome is reported through statusMessage in the controller's shared state. Only
 * full success replaces the service entry and sets the control plane ONLINE.
 */
package com.selvemex.openhouse.servicecontrol

import com.selvemex.openhouse.core.service.ServiceAction
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.update

/**
 * Any failure of the request or the refresh is caught here and reported in statusMessage instead
 * of propagating; a cancellation, such as the screen closing, propagates.
 */
@Suppress("TooGenericExceptionCaught", "SwallowedException")
internal class RunActionBlock(
    private val serviceId: String,
    private val action: ServiceAction,
    private val controller: ServiceControlController,
) {
    suspend operator fun invoke() {
        // If the ID sanitizes to empty, the method stops with only a status message and sends no
        // request.
        val id = serviceId.sanitizeServiceId()
        if (id.isEmpty()) {
            controller._state.update { it.copy(statusMessage = "服务 ID 无效。") }
            return
        }
        // Both conditions must hold. Other services may run any action, and the control plane
        // refuses only actions that blocksControlPlane flags.
        if (id.isControlPlaneService() && controller.blocksControlPlane(action)) {
            controller._state.update {
                it.copy(
                    statusMessage = "不能在服务卡片中${controller.label(action)}控制中枢，请使用控制中枢操作。",
                )
            }
            return
        }
        controller._state.update { it.copy(statusMessage = "正在${controller.label(action)} $id...") }
        val result = try {
            controller.requireSuccess(controller.onIo { controller.dependencies.httpClient.runAction(id, action) })
        } catch (error: Throwable) {
            // A failed request goes through markOffline rather than a plain message update, and
            // the status refresh is skipped.
            if (error is CancellationException) throw error
            controller.markOffline(
                "$id ${controller.label(action)}失败。${controller.readableError(error)}",
            )
            return
        }
        val updated = try {
            controller.loadStatus(id)
        } catch (error: Throwable) {
            // By this point the action was accepted, so the state is not marked offline; only the
            // message reports that the refresh failed.
            if (error is CancellationException) throw error
            controller._state.update {
                it.copy(
                    statusMessage = "$id ${controller.label(action)}已提交，但状态刷新失败：${controller.readableError(error)}",
                )
            }
            return
        }
        // The refreshed entry and the final message are written in separate state updates. A blank
        // server message falls back to a generic submitted text.
        controller.replaceService(updated)
        controller._state.update {
            it.copy(
                controlPlaneState = ControlPlaneState.ONLINE,
                statusMessage = result.message.ifBlank { "$id ${controller.label(action)}已提交。" },
            )
        }
    }
}
