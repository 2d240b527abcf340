package com.ai.assistance.operit.data.preferences
