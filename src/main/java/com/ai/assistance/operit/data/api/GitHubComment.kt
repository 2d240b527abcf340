package com.ai.assistance.operit.data.api

import com.ai.assistance.operit.data.preferences.GitHubUser
import kotlinx.serialization.Serializable

/** GitHub评论数据类 */
@Serializable
data class GitHubComment(
    val id: Long,
    val body: String,
    val user: GitHubUser,
    val created_at: String,
    val updated_at: String,
    val html_url: String,
)
