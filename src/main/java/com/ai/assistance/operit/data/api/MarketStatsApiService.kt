package com.ai.assistance.operit.data.api

/**
 * Offline stand-in for the market statistics service.
 *
 * Stats and rank requests return empty successes, [getArtifactProject]
 * returns a failure meaning "no online metadata available", and download
 * tracking does nothing.
 */
class MarketStatsApiService {
    suspend fun getStats(type: String): Result<MarketTypeStatsResponse> {
        return Result.success(MarketTypeStatsResponse())
    }

    suspend fun getRankPage(
        type: String,
        metric: String,
        page: Int,
    ): Result<MarketRankPageResponse> {
        // Echoes the requested type, metric and page. Other fields keep their defaults, so
        // totalPages is 1 and items is empty, which ends paging after one request.
        return Result.success(
            MarketRankPageResponse(type = type, metric = metric, page = page)
        )
    }

    suspend fun getArtifactRankPage(
        type: String,
        metric: String,
        page: Int,
    ): Result<ArtifactProjectRankPageResponse> {
        return Result.success(
            ArtifactProjectRankPageResponse(type = type, metric = metric, page = page)
        )
    }

    suspend fun getArtifactProject(projectId: String): Result<ArtifactProjectDetailResponse> {
        // This always fails, so callers must treat a failure as no details available.
        return Result.failure(
            UnsupportedOperationException("Online artifact details are unavailable in SelveMex")
        )
    }

    suspend fun trackDownload(
        type: String,
        id: String,
        targetUrl: String,
    ): Result<Unit> {
        // No-op: downloads are not reported anywhere.
        return Result.success(Unit)
    }
}
