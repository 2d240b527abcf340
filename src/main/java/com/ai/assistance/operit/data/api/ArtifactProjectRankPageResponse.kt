package com.ai.assistance.operit.data.api

/** One page of the artifact project ranking: the same page as the market ranking's. */
typealias ArtifactProjectRankPageResponse = MarketRankPageResponse
