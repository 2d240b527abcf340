/*
 * Keeps the app's user preferences in one Preferences DataStore and exposes each setting as a Flow
 * built over the same data stream, alongside suspend writers that each run one dataStore.edit
 * transaction. The readers are wrapper objects that take the shared data flow and map every
 * snapshot to one typed value, with their fallbacks set in their own collectors. The keys they
 * read live in the companion object. Profiles are stored as JSON strings under per-id keys, and
 * character cards and groups get their own keys by prefixing a standard key's name. A single
 * app-wide instance is created through initUserPreferencesManager, which must run before the
 * top-level preferencesManager is read.
 */
package com.ai.assistance.operit.data.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.ai.assistance.operit.data.model.PreferenceProfile
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json

/**
 * The delegate keeps one DataStore for the file "user_preferences" per process. DataStore does not
 * allow two active instances on the same file, so every reader and writer goes through this
 * property or the dataStore alias below, which returns the same instance.
 */
val Context.userPreferencesDataStore: DataStore<Preferences> by preferencesDataStore(name = "user_preferences")

/** 用户偏好与界面设置共用同一个存储。 */
val Context.dataStore: DataStore<Preferences> get() = userPreferencesDataStore

/** The app-wide manager, set by [initUserPreferencesManager] when the application starts. */
lateinit var preferencesManager: UserPreferencesManager
    /**
     * Only this file can assign the manager. Reading it before initUserPreferencesManager has run
     * throws UninitializedPropertyAccessException.
     */
    private set

/**
 * A second call sees the property already set and keeps the first instance. The application
 * context is stored instead of the one passed in, so the manager does not hold on to an Activity
 * given here.
 */
fun initUserPreferencesManager(context: Context) {
    if (!::preferencesManager.isInitialized) {
        preferencesManager = UserPreferencesManager(context.applicationContext)
    }
}

/** 用户偏好配置文件、主题、气泡与聊天显示设置。 */
class UserPreferencesManager(val context: Context) {
    /**
     * Every Flow property below is built over this one data stream, and every writer edits this
     * same store, so a committed edit reaches all of the readers as a new snapshot.
     */
    private val dataStore = context.userPreferencesDataStore
    private val data = dataStore.data

    /**
     * Each key's name string is its stored identifier. Renaming one leaves the old value on disk
     * unread, and its reader falls back to its default. Two keys declared with the same name would
     * address one stored entry.
     */
    companion object {
        /**
         * The profile list and the active id are plain strings here. Each profile's body is stored
         * separately, under a key that updateProfile builds from the profile id.
         */
        val PROFILE_LIST = stringPreferencesKey("profile_list")
        val ACTIVE_PROFILE_ID = stringPreferencesKey("active_profile_id")
        val BIRTH_DATE_LOCKED = booleanPreferencesKey("birth_date_locked")
        val GENDER_LOCKED = booleanPreferencesKey("gender_locked")
        val PERSONALITY_LOCKED = booleanPreferencesKey("personality_locked")
        val IDENTITY_LOCKED = booleanPreferencesKey("identity_locked")
        val OCCUPATION_LOCKED = booleanPreferencesKey("occupation_locked")
        val AI_STYLE_LOCKED = booleanPreferencesKey("ai_style_locked")

        /**
         * Readers of these theme keys pick different fallbacks for a missing value.
         * USE_SYSTEM_THEME reads as true, while USE_CUSTOM_APP_BAR_COLOR,
         * USE_CUSTOM_STATUS_BAR_COLOR and STATUS_BAR_TRANSPARENT read as false.
         */
        val USE_SYSTEM_THEME = booleanPreferencesKey("use_system_theme")
        val CUSTOM_PRIMARY_COLOR = intPreferencesKey("custom_primary_color")
        val CUSTOM_SECONDARY_COLOR = intPreferencesKey("custom_secondary_color")
        val USE_CUSTOM_COLORS = booleanPreferencesKey("use_custom_colors")
        val USE_CUSTOM_APP_BAR_COLOR = booleanPreferencesKey("use_custom_app_bar_color")
        val CUSTOM_APP_BAR_COLOR = intPreferencesKey("custom_app_bar_color")
        val USE_CUSTOM_STATUS_BAR_COLOR = booleanPreferencesKey("use_custom_status_bar_color")
        val CUSTOM_STATUS_BAR_COLOR = intPreferencesKey("custom_status_bar_color")
        val STATUS_BAR_TRANSPARENT = booleanPreferencesKey("status_bar_transparent")
        /**
         * STATUS_BAR_HIDDEN has two readers with opposite fallbacks. statusBarHidden reads an
         * unset key as false, while StatusBarHiddenByDefaultFlow reads it as true, so the two
         * disagree until a value is written.
         */
        val STATUS_BAR_HIDDEN = booleanPreferencesKey("status_bar_hidden")
        val TOOLBAR_TRANSPARENT = booleanPreferencesKey("toolbar_transparent")
        val FORCE_APP_BAR_CONTENT_COLOR_ENABLED = booleanPreferencesKey("force_app_bar_content_color_enabled")
        val APP_BAR_CONTENT_COLOR_MODE = stringPreferencesKey("app_bar_content_color_mode")
        val KEY_ON_COLOR_MODE = stringPreferencesKey("on_color_mode")
        val NAVIGATION_DRAWER_BUTTON_LIQUID_GLASS = booleanPreferencesKey("navigation_drawer_button_liquid_glass")
        val NAVIGATION_DRAWER_WATER_GLASS = booleanPreferencesKey("navigation_drawer_water_glass")
        val USE_CUSTOM_NAVIGATION_DRAWER_BACKGROUND_COLOR = booleanPreferencesKey("use_custom_navigation_drawer_background_color")
        val RECENT_COLORS = stringPreferencesKey("recent_colors")
        val APP_LANGUAGE = stringPreferencesKey("app_language")

        val BACKGROUND_IMAGE_URI = stringPreferencesKey("background_image_uri")
        val BACKGROUND_IMAGE_OPACITY = floatPreferencesKey("background_image_opacity")
        val BACKGROUND_MEDIA_TYPE = stringPreferencesKey("background_media_type")
        val VIDEO_BACKGROUND_MUTED = booleanPreferencesKey("video_background_muted")
        val VIDEO_BACKGROUND_LOOP = booleanPreferencesKey("video_background_loop")
        val USE_BACKGROUND_IMAGE = booleanPreferencesKey("use_background_image")
        val USE_BACKGROUND_BLUR = booleanPreferencesKey("use_background_blur")

        val CHAT_HEADER_TRANSPARENT = booleanPreferencesKey("chat_header_transparent")
        val CHAT_INPUT_TRANSPARENT = booleanPreferencesKey("chat_input_transparent")
        val CHAT_HEADER_OVERLAY_MODE = booleanPreferencesKey("chat_header_overlay_mode")
        val CHAT_HEADER_HISTORY_ICON_COLOR = intPreferencesKey("chat_header_history_icon_color")
        val CHAT_HEADER_PIP_ICON_COLOR = intPreferencesKey("chat_header_pip_icon_color")
        val CHAT_INPUT_FLOATING = booleanPreferencesKey("chat_input_floating")
        val CHAT_INPUT_LIQUID_GLASS = booleanPreferencesKey("chat_input_liquid_glass")
        val CHAT_INPUT_WATER_GLASS = booleanPreferencesKey("chat_input_water_glass")

        val USE_CUSTOM_FONT = booleanPreferencesKey("use_custom_font")
        val FONT_TYPE = stringPreferencesKey("font_type")
        val SYSTEM_FONT_NAME = stringPreferencesKey("system_font_name")
        val CUSTOM_FONT_PATH = stringPreferencesKey("custom_font_path")
        val FONT_SCALE = floatPreferencesKey("font_scale")
        val BUBBLE_AI_USE_CUSTOM_FONT = booleanPreferencesKey("bubble_ai_use_custom_font")
        val BUBBLE_AI_FONT_TYPE = stringPreferencesKey("bubble_ai_font_type")
        val BUBBLE_AI_SYSTEM_FONT_NAME = stringPreferencesKey("bubble_ai_system_font_name")
        val BUBBLE_AI_CUSTOM_FONT_PATH = stringPreferencesKey("bubble_ai_custom_font_path")
        val BUBBLE_USER_USE_CUSTOM_FONT = booleanPreferencesKey("bubble_user_use_custom_font")
        val BUBBLE_USER_FONT_TYPE = stringPreferencesKey("bubble_user_font_type")
        val BUBBLE_USER_SYSTEM_FONT_NAME = stringPreferencesKey("bubble_user_system_font_name")
        val BUBBLE_USER_CUSTOM_FONT_PATH = stringPreferencesKey("bubble_user_custom_font_path")

        val BUBBLE_MAX_WIDTH_PERCENT = intPreferencesKey("bubble_max_width_percent")
        val BUBBLE_AI_BUBBLE_COLOR = intPreferencesKey("bubble_ai_bubble_color")
        val BUBBLE_USER_BUBBLE_COLOR = intPreferencesKey("bubble_user_bubble_color")
        val BUBBLE_AI_TEXT_COLOR = intPreferencesKey("bubble_ai_text_color")
        val BUBBLE_USER_TEXT_COLOR = intPreferencesKey("bubble_user_text_color")
        val BUBBLE_AI_BUBBLE_LIQUID_GLASS = booleanPreferencesKey("bubble_ai_bubble_liquid_glass")
        val BUBBLE_AI_BUBBLE_WATER_GLASS = booleanPreferencesKey("bubble_ai_bubble_water_glass")
        val BUBBLE_USER_BUBBLE_LIQUID_GLASS = booleanPreferencesKey("bubble_user_bubble_liquid_glass")
        val BUBBLE_USER_BUBBLE_WATER_GLASS = booleanPreferencesKey("bubble_user_bubble_water_glass")
        val BUBBLE_AI_USE_IMAGE = booleanPreferencesKey("bubble_ai_use_image")
        val BUBBLE_USER_USE_IMAGE = booleanPreferencesKey("bubble_user_use_image")
        val BUBBLE_AI_IMAGE_URI = stringPreferencesKey("bubble_ai_image_uri")
        val BUBBLE_USER_IMAGE_URI = stringPreferencesKey("bubble_user_image_uri")
        val BUBBLE_AI_IMAGE_CROP_LEFT = floatPreferencesKey("bubble_ai_image_crop_left")
        val BUBBLE_AI_IMAGE_CROP_TOP = floatPreferencesKey("bubble_ai_image_crop_top")
        val BUBBLE_AI_IMAGE_CROP_RIGHT = floatPreferencesKey("bubble_ai_image_crop_right")
        val BUBBLE_AI_IMAGE_CROP_BOTTOM = floatPreferencesKey("bubble_ai_image_crop_bottom")
        val BUBBLE_USER_IMAGE_CROP_LEFT = floatPreferencesKey("bubble_user_image_crop_left")
        val BUBBLE_USER_IMAGE_CROP_TOP = floatPreferencesKey("bubble_user_image_crop_top")
        val BUBBLE_USER_IMAGE_CROP_RIGHT = floatPreferencesKey("bubble_user_image_crop_right")
        val BUBBLE_USER_IMAGE_CROP_BOTTOM = floatPreferencesKey("bubble_user_image_crop_bottom")
        val BUBBLE_AI_IMAGE_REPEAT_START = floatPreferencesKey("bubble_ai_image_repeat_start")
        val BUBBLE_AI_IMAGE_REPEAT_END = floatPreferencesKey("bubble_ai_image_repeat_end")
        val BUBBLE_AI_IMAGE_REPEAT_Y_START = floatPreferencesKey("bubble_ai_image_repeat_y_start")
        val BUBBLE_AI_IMAGE_REPEAT_Y_END = floatPreferencesKey("bubble_ai_image_repeat_y_end")
        val BUBBLE_AI_IMAGE_SCALE = floatPreferencesKey("bubble_ai_image_scale")
        val BUBBLE_USER_IMAGE_REPEAT_START = floatPreferencesKey("bubble_user_image_repeat_start")
        val BUBBLE_USER_IMAGE_REPEAT_END = floatPreferencesKey("bubble_user_image_repeat_end")
        val BUBBLE_USER_IMAGE_REPEAT_Y_START = floatPreferencesKey("bubble_user_image_repeat_y_start")
        val BUBBLE_USER_IMAGE_REPEAT_Y_END = floatPreferencesKey("bubble_user_image_repeat_y_end")
        val BUBBLE_USER_IMAGE_SCALE = floatPreferencesKey("bubble_user_image_scale")
        val BUBBLE_AI_CONTENT_PADDING_LEFT = floatPreferencesKey("bubble_ai_content_padding_left")
        val BUBBLE_AI_CONTENT_PADDING_RIGHT = floatPreferencesKey("bubble_ai_content_padding_right")
        val BUBBLE_USER_CONTENT_PADDING_LEFT = floatPreferencesKey("bubble_user_content_padding_left")
        val BUBBLE_USER_CONTENT_PADDING_RIGHT = floatPreferencesKey("bubble_user_content_padding_right")
        val BUBBLE_IMAGE_RENDER_MODE = stringPreferencesKey("bubble_image_render_mode")
        val BUBBLE_AI_ROUNDED_CORNERS_ENABLED = booleanPreferencesKey("bubble_ai_rounded_corners_enabled")
        val BUBBLE_USER_ROUNDED_CORNERS_ENABLED = booleanPreferencesKey("bubble_user_rounded_corners_enabled")

        val KEY_SHOW_THINKING_PROCESS = booleanPreferencesKey("show_thinking_process")
        val KEY_SHOW_STATUS_TAGS = booleanPreferencesKey("show_status_tags")
        val KEY_SHOW_MODEL_NAME = booleanPreferencesKey("show_model_name")
        val KEY_SHOW_MODEL_PROVIDER = booleanPreferencesKey("show_model_provider")
        val KEY_SHOW_ROLE_NAME = booleanPreferencesKey("show_role_name")
        val KEY_SHOW_MESSAGE_TIMING_STATS = booleanPreferencesKey("show_message_timing_stats")
        val KEY_SHOW_MESSAGE_TIMESTAMP = booleanPreferencesKey("show_message_timestamp")
        val KEY_SHOW_INPUT_PROCESSING_STATUS = booleanPreferencesKey("show_input_processing_status")
        val KEY_SHOW_CHAT_FLOATING_DOTS_ANIMATION = booleanPreferencesKey("show_chat_floating_dots_animation")
        val KEY_CUSTOM_USER_AVATAR_URI = stringPreferencesKey("custom_user_avatar_uri")
        val KEY_CUSTOM_AI_AVATAR_URI = stringPreferencesKey("custom_ai_avatar_uri")
        val KEY_CUSTOM_CHAT_TITLE = stringPreferencesKey("custom_chat_title")
        val KEY_AVATAR_SHAPE = stringPreferencesKey("avatar_shape")
        val KEY_AVATAR_CORNER_RADIUS = floatPreferencesKey("avatar_corner_radius")

        val CHAT_SETTINGS_BUTTON_END_PADDING = floatPreferencesKey("chat_settings_button_end_padding")
        val CHAT_AREA_HORIZONTAL_PADDING = floatPreferencesKey("chat_area_horizontal_padding")
        val AI_MARKDOWN_LINE_HEIGHT_MULTIPLIER = floatPreferencesKey("ai_markdown_line_height_multiplier")
        val AI_MARKDOWN_LETTER_SPACING = floatPreferencesKey("ai_markdown_letter_spacing")
        val AI_MARKDOWN_PARAGRAPH_SPACING = floatPreferencesKey("ai_markdown_paragraph_spacing")

        val KEY_UI_ACCESSIBILITY_MODE = booleanPreferencesKey("ui_accessibility_mode")
        val KEY_BETA_PLAN_ENABLED = booleanPreferencesKey("beta_plan_enabled")
        val KEY_SOFTWARE_IDENTITY = stringPreferencesKey("software_identity")
    }

    // 配置文件
    val profileListFlow: Flow<List<String>> = ProfileListFlow(data)
    /**
     * These properties are built once per manager but read nothing yet. A wrapper like
     * UseSystemThemeFlow subscribes to data only when it is collected, and subscribes again on
     * every collect.
     */
    val activeProfileIdFlow: Flow<String> = ActiveProfileIdFlow(data)
    val categoryLockStatusFlow: Flow<Map<String, Boolean>> = CategoryLockStatusFlow(data)

    /**
     * The id and this manager are passed to UserPreferencesFlow as given. Calling first() on the
     * result gives a single snapshot, which is how updateProfileCategory uses it.
     */
    fun getUserPreferencesFlow(profileId: String = ""): Flow<PreferenceProfile> =
        UserPreferencesFlow(data, profileId, this)

    /** A fresh profile for [profileId] that the user has not set up yet. */
    fun createDefaultProfile(profileId: String): PreferenceProfile =
        PreferenceProfile(id = profileId, name = profileId)

    /**
     * The id is a random UUID string, so repeated calls with the same name create distinct
     * profiles. The default profile is built first and then renamed, so every other field keeps
     * its PreferenceProfile default. The id is returned only after the edit transaction has
     * completed.
     */
    suspend fun createProfile(name: String): String {
        val profileId = UUID.randomUUID().toString()
        // The helper runs inside the edit block, so whatever it writes is applied in one
        // transaction, or not at all if it throws.
        dataStore.edit { createProfile(it, profileId, createDefaultProfile(profileId).copy(name = name)) }
        return profileId
    }

    /**
     * The whole profile is serialized with the default Json instance and overwrites the stored
     * entry. For id "abc" the key is "profile_abc". Only that key is written, so the profile list
     * is left as it is, and the previous JSON is replaced rather than merged.
     */
    suspend fun updateProfile(profile: PreferenceProfile) {
        dataStore.edit {
            it[stringPreferencesKey("profile_${profile.id}")] =
                Json.encodeToString(PreferenceProfile.serializer(), profile)
        }
    }

    /**
     * The helper runs in a single edit transaction, so all of its changes land together.
     */
    suspend fun deleteProfile(profileId: String) {
        dataStore.edit { deleteProfile(it, profileId) }
    }

    suspend fun setActiveProfile(profileId: String) {
        dataStore.edit { it.setActiveProfile(profileId) }
    }

    /**
     * Like setActiveProfile, this applies an extension to the mutable preferences inside edit. The
     * call suspends until DataStore has persisted the change.
     */
    suspend fun setCategoryLocked(category: String, locked: Boolean) {
        dataStore.edit { it.setCategoryLocked(category, locked) }
    }

    /** Replaces the given fields of a profile; null and locked categories keep their value. */
    suspend fun updateProfileCategory(
        profileId: String,
        birthDate: Long?,
        gender: String?,
        personality: String?,
        identity: String?,
        occupation: String?,
        aiStyle: String?
    ) {
        // The lock map is taken as a one-time snapshot before the profile is read. The write below
        // is based on these two snapshots, which are taken outside any edit block.
        val locks = categoryLockStatusFlow.first()
        // Returns the value only when it is non-null and its category is not locked. A category
        // absent from the map counts as unlocked. For example, with locks {gender=true},
        // unlocked("gender", "x") gives null, while unlocked("personality", "y") gives "y". The
        // literal names used below must match the map's keys for a lock to apply.
        fun <T> unlocked(category: String, value: T?) = value?.takeIf { locks[category] != true }
        val profile = getUserPreferencesFlow(profileId).first()
        // Each null from unlocked falls back to the stored field, so a null argument cannot clear
        // a field. A call that changes only personality keeps every other value. updateProfile
        // then rewrites the whole profile JSON.
        updateProfile(
            profile.copy(
                birthDate = unlocked("birthDate", birthDate) ?: profile.birthDate,
                gender = unlocked("gender", gender) ?: profile.gender,
                personality = unlocked("personality", personality) ?: profile.personality,
                identity = unlocked("identity", identity) ?: profile.identity,
                occupation = unlocked("occupation", occupation) ?: profile.occupation,
                aiStyle = unlocked("aiStyle", aiStyle) ?: profile.aiStyle
            )
        )
    }

    // 主题与颜色
    val useSystemTheme: Flow<Boolean> = UseSystemThemeFlow(data)
    val customPrimaryColor: Flow<Int?> = CustomPrimaryColorFlow(data)
    val customSecondaryColor: Flow<Int?> = CustomSecondaryColorFlow(data)
    val useCustomAppBarColor: Flow<Boolean> = UseCustomAppBarColorFlow(data)
    val customAppBarColor: Flow<Int?> = CustomAppBarColorFlow(data)
    val useCustomStatusBarColor: Flow<Boolean> = UseCustomStatusBarColorFlow(data)
    val customStatusBarColor: Flow<Int?> = CustomStatusBarColorFlow(data)
    val statusBarTransparent: Flow<Boolean> = StatusBarTransparentFlow(data)
    val statusBarHidden: Flow<Boolean> = StatusBarHiddenFlow(data)
    val toolbarTransparent: Flow<Boolean> = ToolbarTransparentFlow(data)
    val forceAppBarContentColorEnabled: Flow<Boolean> = ForceAppBarContentColorEnabledFlow(data)
    val appBarContentColorMode: Flow<String> = AppBarContentColorModeFlow(data)
    val onColorMode: Flow<String> = OnColorModeFlow(data)
    val navigationDrawerButtonLiquidGlass: Flow<Boolean> = NavigationDrawerButtonLiquidGlassFlow(data)
    val navigationDrawerWaterGlass: Flow<Boolean> = NavigationDrawerWaterGlassFlow(data)
    val useCustomNavigationDrawerBackgroundColor: Flow<Boolean> = UseCustomNavigationDrawerBackgroundColorFlow(data)
    /**
     * The list comes from the single string key RECENT_COLORS, so RecentColorsFlow has to turn one
     * stored string into the Int list.
     */
    val recentColorsFlow: Flow<List<Int>> = RecentColorsFlow(data)
    val appLanguage: Flow<String> = AppLanguageFlow(data)

    /**
     * The helper runs on the mutable preferences inside one edit, so whatever it reads and writes
     * there belongs to one consistent snapshot.
     */
    suspend fun addRecentColor(color: Int) {
        dataStore.edit { addRecentColor(it, color) }
    }

    // 聊天背景
    val backgroundImageUri: Flow<String?> = BackgroundImageUriFlow(data)
    val backgroundMediaType: Flow<String> = BackgroundMediaTypeFlow(data)
    val videoBackgroundMuted: Flow<Boolean> = VideoBackgroundMutedFlow(data)
    val videoBackgroundLoop: Flow<Boolean> = VideoBackgroundLoopFlow(data)
    val useBackgroundImage: Flow<Boolean> = UseBackgroundImageFlow(data)
    val useBackgroundBlur: Flow<Boolean> = UseBackgroundBlurFlow(data)

    // 标题栏与输入框
    val chatHeaderTransparent: Flow<Boolean> = ChatHeaderTransparentFlow(data)
    val chatInputTransparent: Flow<Boolean> = ChatInputTransparentFlow(data)
    val chatHeaderOverlayMode: Flow<Boolean> = ChatHeaderOverlayModeFlow(data)
    val chatHeaderHistoryIconColor: Flow<Int?> = ChatHeaderHistoryIconColorFlow(data)
    val chatHeaderPipIconColor: Flow<Int?> = ChatHeaderPipIconColorFlow(data)
    val chatInputFloating: Flow<Boolean> = ChatInputFloatingFlow(data)
    val chatInputLiquidGlass: Flow<Boolean> = ChatInputLiquidGlassFlow(data)
    val chatInputWaterGlass: Flow<Boolean> = ChatInputWaterGlassFlow(data)

    // 字体：全局、AI 气泡、用户气泡
    val useCustomFont: Flow<Boolean> = UseCustomFontFlow(data)
    val fontType: Flow<String> = FontTypeFlow(data)
    val systemFontName: Flow<String> = SystemFontNameFlow(data)
    val customFontPath: Flow<String?> = CustomFontPathFlow(data)
    val fontScale: Flow<Float> = FontScaleFlow(data)
    val bubbleAiUseCustomFont: Flow<Boolean> = BubbleAiUseCustomFontFlow(data)
    val bubbleAiFontType: Flow<String> = BubbleAiFontTypeFlow(data)
    val bubbleAiSystemFontName: Flow<String> = BubbleAiSystemFontNameFlow(data)
    val bubbleAiCustomFontPath: Flow<String?> = BubbleAiCustomFontPathFlow(data)
    val bubbleUserUseCustomFont: Flow<Boolean> = BubbleUserUseCustomFontFlow(data)
    val bubbleUserFontType: Flow<String> = BubbleUserFontTypeFlow(data)
    val bubbleUserSystemFontName: Flow<String> = BubbleUserSystemFontNameFlow(data)
    val bubbleUserCustomFontPath: Flow<String?> = BubbleUserCustomFontPathFlow(data)

    // 气泡
    val bubbleMaxWidthPercent: Flow<Int> = BubbleMaxWidthPercentFlow(data)
    val bubbleAiBubbleColor: Flow<Int?> = BubbleAiBubbleColorFlow(data)
    val bubbleUserBubbleColor: Flow<Int?> = BubbleUserBubbleColorFlow(data)
    val aiTextColor: Flow<Int?> = AiTextColorFlow(data)
    val userTextColor: Flow<Int?> = UserTextColorFlow(data)
    val bubbleAiBubbleLiquidGlass: Flow<Boolean> = BubbleAiBubbleLiquidGlassFlow(data)
    val bubbleAiBubbleWaterGlass: Flow<Boolean> = BubbleAiBubbleWaterGlassFlow(data)
    val bubbleUserBubbleLiquidGlass: Flow<Boolean> = BubbleUserBubbleLiquidGlassFlow(data)
    val bubbleUserBubbleWaterGlass: Flow<Boolean> = BubbleUserBubbleWaterGlassFlow(data)
    val bubbleAiUseImage: Flow<Boolean> = BubbleAiUseImageFlow(data)
    val bubbleUserUseImage: Flow<Boolean> = BubbleUserUseImageFlow(data)
    val bubbleUserImageUri: Flow<String?> = BubbleUserImageUriFlow(data)
    val bubbleAiImageUri: Flow<String?> = BubbleAiImageUriFlow(data)
    val bubbleUserImageCropLeft: Flow<Float> = BubbleUserImageCropLeftFlow(data)
    val bubbleUserImageCropTop: Flow<Float> = BubbleUserImageCropTopFlow(data)
    val bubbleUserImageCropRight: Flow<Float> = BubbleUserImageCropRightFlow(data)
    val bubbleUserImageCropBottom: Flow<Float> = BubbleUserImageCropBottomFlow(data)
    val bubbleUserImageRepeatStart: Flow<Float> = BubbleUserImageRepeatStartFlow(data)
    val bubbleUserImageRepeatEnd: Flow<Float> = BubbleUserImageRepeatEndFlow(data)
    val bubbleUserImageRepeatYStart: Flow<Float> = BubbleUserImageRepeatYStartFlow(data)
    val bubbleUserImageRepeatYEnd: Flow<Float> = BubbleUserImageRepeatYEndFlow(data)
    val bubbleUserImageScale: Flow<Float> = BubbleUserImageScaleFlow(data)
    val bubbleAiImageRepeatStart: Flow<Float> = BubbleAiImageRepeatStartFlow(data)
    val bubbleAiImageRepeatEnd: Flow<Float> = BubbleAiImageRepeatEndFlow(data)
    val bubbleAiImageRepeatYStart: Flow<Float> = BubbleAiImageRepeatYStartFlow(data)
    val bubbleAiImageRepeatYEnd: Flow<Float> = BubbleAiImageRepeatYEndFlow(data)
    val bubbleAiImageScale: Flow<Float> = BubbleAiImageScaleFlow(data)
    val bubbleUserContentPaddingLeft: Flow<Float> = BubbleUserContentPaddingLeftFlow(data)
    val bubbleUserContentPaddingRight: Flow<Float> = BubbleUserContentPaddingRightFlow(data)
    val bubbleAiContentPaddingLeft: Flow<Float> = BubbleAiContentPaddingLeftFlow(data)
    val bubbleAiContentPaddingRight: Flow<Float> = BubbleAiContentPaddingRightFlow(data)
    val bubbleImageRenderMode: Flow<String> = BubbleImageRenderModeFlow(data)
    val bubbleUserRoundedCornersEnabled: Flow<Boolean> = BubbleUserRoundedCornersEnabledFlow(data)
    val bubbleAiRoundedCornersEnabled: Flow<Boolean> = BubbleAiRoundedCornersEnabledFlow(data)

    // 消息显示
    val showThinkingProcess: Flow<Boolean> = ShowThinkingProcessFlow(data)
    val showStatusTags: Flow<Boolean> = ShowStatusTagsFlow(data)
    val showModelName: Flow<Boolean> = ShowModelNameFlow(data)
    val showModelProvider: Flow<Boolean> = ShowModelProviderFlow(data)
    val showRoleName: Flow<Boolean> = ShowRoleNameFlow(data)
    val showMessageTimingStats: Flow<Boolean> = ShowMessageTimingStatsFlow(data)
    val showMessageTimestamp: Flow<Boolean> = ShowMessageTimestampFlow(data)
    val showInputProcessingStatus: Flow<Boolean> = ShowInputProcessingStatusFlow(data)
    val showChatFloatingDotsAnimation: Flow<Boolean> = ShowChatFloatingDotsAnimationFlow(data)
    val customUserAvatarUri: Flow<String?> = CustomUserAvatarUriFlow(data)
    val customAiAvatarUri: Flow<String?> = CustomAiAvatarUriFlow(data)
    val avatarShape: Flow<String> = AvatarShapeFlow(data)
    val avatarCornerRadius: Flow<Float> = AvatarCornerRadiusFlow(data)
    val customChatTitle: Flow<String?> = CustomChatTitleFlow(data)

    // 角色卡与角色组各自的头像和标题
    fun getCharacterCardThemePrefix(characterCardId: String): String = "character_card_${characterCardId}_"

    /**
     * The prefix puts the card or group id in front of a standard key name, so id "42" gives
     * "character_group_42_". Card and group prefixes differ, so one id used for both never
     * produces the same key.
     */
    fun getCharacterGroupThemePrefix(characterGroupId: String): String = "character_group_${characterGroupId}_"

    /**
     * Each call builds a new wrapper over data with the given id and this manager. Any fallback
     * for a missing per-card or per-group value comes from that wrapper, not from the global key.
     */
    fun getAiAvatarForCharacterCardFlow(characterCardId: String): Flow<String?> =
        CharacterCardAiAvatarFlow(data, this, characterCardId)

    fun getAiAvatarForCharacterGroupFlow(characterGroupId: String): Flow<String?> =
        CharacterGroupAiAvatarFlow(data, this, characterGroupId)

    fun getCustomChatTitleForCharacterCardFlow(characterCardId: String): Flow<String?> =
        CharacterCardChatTitleFlow(data, this, characterCardId)

    fun getCustomChatTitleForCharacterGroupFlow(characterGroupId: String): Flow<String?> =
        CharacterGroupChatTitleFlow(data, this, characterGroupId)

    /**
     * The stored key is the group prefix followed by the base key's name. For group "42" it is
     * "character_group_42_custom_ai_avatar_uri", which leaves the global KEY_CUSTOM_AI_AVATAR_URI
     * untouched.
     */
    suspend fun saveAiAvatarForCharacterGroup(characterGroupId: String, avatarUri: String) {
        dataStore.edit {
            it[stringPreferencesKey(getCharacterGroupThemePrefix(characterGroupId) + KEY_CUSTOM_AI_AVATAR_URI.name)] = avatarUri
        }
    }

    // 聊天布局
    val chatSettingsButtonEndPadding: Flow<Float> = ChatSettingsButtonEndPaddingFlow(data)
    val chatAreaHorizontalPadding: Flow<Float> = ChatAreaHorizontalPaddingFlow(data)
    val aiMarkdownLineHeightMultiplier: Flow<Float> = AiMarkdownLineHeightMultiplierFlow(data)
    val aiMarkdownLetterSpacing: Flow<Float> = AiMarkdownLetterSpacingFlow(data)
    val aiMarkdownParagraphSpacing: Flow<Float> = AiMarkdownParagraphSpacingFlow(data)

    /**
     * Each writer here applies one extension to the mutable preferences inside edit. The call
     * suspends until the change is persisted, and the store is left unchanged if the block throws.
     */
    suspend fun saveChatSettingsButtonEndPadding(padding: Float) {
        dataStore.edit { it.saveChatSettingsButtonEndPadding(padding) }
    }

    suspend fun saveChatAreaHorizontalPadding(padding: Float) {
        dataStore.edit { it.saveChatAreaHorizontalPadding(padding) }
    }

    /**
     * A prebuilt transform is passed straight to edit, so the whole reset is applied as one
     * transaction.
     */
    suspend fun resetLayoutSettings() {
        dataStore.edit(resetLayoutSettingsAction)
    }

    /**
     * As with resetLayoutSettings, the reset is one edit transaction. Readers then receive the
     * next snapshot and apply their own fallbacks for any keys it leaves unset.
     */
    suspend fun resetPreferences() {
        dataStore.edit(resetPreferencesAction)
    }

    suspend fun saveUiAccessibilityMode(enabled: Boolean) {
        dataStore.edit { it.saveUiAccessibilityMode(enabled) }
    }

    suspend fun saveSoftwareIdentity(identity: String) {
        dataStore.edit { it.saveSoftwareIdentity(identity) }
    }
}
