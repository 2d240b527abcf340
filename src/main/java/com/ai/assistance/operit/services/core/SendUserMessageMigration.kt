/*
 * Suspends while the delegate's piModelSettings migrates legacy configs, using the delegate's
 * context and modelConfigManager.
 */
package com.ai.assistance.operit.services.core

internal class SendUserMessageMigration(
    private val delegate: MessageProcessingDelegate
) {
    suspend operator fun invoke() {
        delegate.piModelSettings.ensureLegacyConfigsMigrated(
            delegate.context,
            delegate.modelConfigManager
        )
    }
}
