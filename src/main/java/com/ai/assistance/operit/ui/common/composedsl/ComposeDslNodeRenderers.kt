/*
 * Turns each kind of module UI node into the composable of the same name. Each function wraps its
 * node in a ComposeDslNodeRenderScope through s and reads props by name. bool and int fall back to
 * defaults when a prop is missing or of another type. Parameters such as label or icon come from
 * part or need, which prefer a child whose slot prop matches and otherwise show the prop as text
 * or an icon. Content children go through Children(), which leaves slot children out, or through
 * items() in lazy lists. Only the text field, snackbar host and modal or dismissible drawers call
 * remember; everything else is read afresh from the node on each composition.
 */
@file:Suppress("DEPRECATION")

package com.ai.assistance.operit.ui.common.composedsl

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.*
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.ai.assistance.operit.core.tools.packTool.ToolPkgComposeDslNode as N

// One renderer per registry entry: each hands the node's props, actions, slots and children to
// the Material3 (or foundation) component of the same name through ComposeDslNodeRenderScope.

private fun s(n: N, a: DslAction, m: String, r: DslModifier) = ComposeDslNodeRenderScope(n, a, m, r)

/**
 * mod() hands the node's "modifier" map to renderModifier. Children() skips any child carrying a
 * slot prop, so slot children never appear inside the layout itself.
 */
@Composable internal fun RenderColumn(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { Column(mod()) { Children() } }
@Composable internal fun RenderRow(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { Row(mod()) { Children() } }
@Composable internal fun RenderBox(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { Box(mod()) { Children() } }
/**
 * The measured constraints are not passed on, so children render exactly as they would in a plain
 * Box.
 */
@Composable internal fun RenderBoxWithConstraints(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { BoxWithConstraints(mod()) { Children() } }
/**
 * Spacer takes no content, so any children of this node are not drawn; its size comes only from
 * the modifier prop.
 */
@Composable internal fun RenderSpacer(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { Spacer(mod()) }
/**
 * items(this) makes one lazy item per child, by position, and does not filter slot children. Only
 * the children on screen are composed.
 */
@Composable internal fun RenderLazyColumn(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { LazyColumn(mod()) { items(this) } }
@Composable internal fun RenderLazyRow(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { LazyRow(mod()) { items(this) } }
/**
 * An unparseable or absent color prop gives Color.Unspecified, so the style or content color
 * decides. A "#RRGGBB" string goes through Android's parseColor, while a number is used as an ARGB
 * Long (0xFF0000FF is opaque blue). A fractional maxLines such as 2.7 becomes 2.
 */
@Composable internal fun RenderText(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run {
    Text(str("text"), mod(), color("color") ?: Color.Unspecified, style = style(), maxLines = int("maxLines", Int.MAX_VALUE))
}
/**
 * BasicText has no color parameter, so the text colour comes only from the resolved style.
 */
@Composable internal fun RenderBasicText(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { BasicText(str("text"), mod(), style()) }

/** A text field keeps its own text while typing; each change goes to the module's onValueChange handler. */
@Composable internal fun RenderTextField(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run {
    // The module's current value is re-read on every composition.
    val value = str("value")
    // Keyed on the prop, the local text survives recompositions while the module's value stays the
    // same. It resets when the module sends a different value. For example, typing "ab" while the
    // prop stays "" keeps "ab", but a new prop "x" replaces it.
    var text by remember(value) { mutableStateOf(value) }
    // When no text-input handler is provided here, changes fall back to onAction.
    val textInput = LocalComposeDslTextInput.current
    // The local text is updated first, so typing shows even when onValueChange is empty and
    // nothing is sent.
    TextField(text, { text = it; str("onValueChange").takeIf(String::isNotEmpty)?.let { id -> textInput?.invoke(id, it) ?: onAction(id, it) } },
        mod(), bool("enabled", true), label = part("label"), placeholder = part("placeholder"), singleLine = bool("singleLine"))
}
/**
 * on() sends the new Boolean as the payload. Because checked is read from the prop, the switch
 * only flips once the module sends an updated node.
 */
@Composable internal fun RenderSwitch(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { Switch(bool("checked"), on("onCheckedChange"), mod(), enabled = bool("enabled", true)) }
@Composable internal fun RenderCheckbox(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { Checkbox(bool("checked"), on("onCheckedChange"), mod(), bool("enabled", true)) }
/**
 * act() sends a null payload. A missing or non-String onClick prop still yields a lambda, but
 * clicking it sends nothing.
 */
@Composable internal fun RenderRadioButton(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { RadioButton(bool("selected"), act("onClick"), mod(), bool("enabled", true)) }

/**
 * The button's content is its non-slot children, for example a Text node. enabled defaults to true
 * when the prop is absent or not a Boolean.
 */
@Composable internal fun RenderButton(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { Button(act("onClick"), mod(), bool("enabled", true)) { Children() } }
@Composable internal fun RenderElevatedButton(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { ElevatedButton(act("onClick"), mod(), bool("enabled", true)) { Children() } }
@Composable internal fun RenderFilledTonalButton(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { FilledTonalButton(act("onClick"), mod(), bool("enabled", true)) { Children() } }
@Composable internal fun RenderOutlinedButton(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { OutlinedButton(act("onClick"), mod(), bool("enabled", true)) { Children() } }
@Composable internal fun RenderTextButton(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { TextButton(act("onClick"), mod(), bool("enabled", true)) { Children() } }

/**
 * Icon buttons get their icon from a child node such as an Icon, not from a prop.
 */
@Composable internal fun RenderIconButton(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { IconButton(act("onClick"), mod(), bool("enabled", true)) { Children() } }
@Composable internal fun RenderFilledIconButton(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { FilledIconButton(act("onClick"), mod(), bool("enabled", true)) { Children() } }
@Composable internal fun RenderFilledTonalIconButton(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { FilledTonalIconButton(act("onClick"), mod(), bool("enabled", true)) { Children() } }
@Composable internal fun RenderOutlinedIconButton(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { OutlinedIconButton(act("onClick"), mod(), bool("enabled", true)) { Children() } }
/**
 * The toggle's payload is the new checked value. The pressed state still follows the checked prop
 * until the module changes it.
 */
@Composable internal fun RenderIconToggleButton(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { IconToggleButton(bool("checked"), on("onCheckedChange"), mod(), bool("enabled", true)) { Children() } }
@Composable internal fun RenderFilledIconToggleButton(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { FilledIconToggleButton(bool("checked"), on("onCheckedChange"), mod(), bool("enabled", true)) { Children() } }
@Composable internal fun RenderFilledTonalIconToggleButton(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { FilledTonalIconToggleButton(bool("checked"), on("onCheckedChange"), mod(), bool("enabled", true)) { Children() } }
@Composable internal fun RenderOutlinedIconToggleButton(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { OutlinedIconToggleButton(bool("checked"), on("onCheckedChange"), mod(), bool("enabled", true)) { Children() } }

/**
 * Floating action buttons here take no enabled prop.
 */
@Composable internal fun RenderFloatingActionButton(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { FloatingActionButton(act("onClick"), mod()) { Children() } }
@Composable internal fun RenderSmallFloatingActionButton(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { SmallFloatingActionButton(act("onClick"), mod()) { Children() } }
@Composable internal fun RenderLargeFloatingActionButton(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { LargeFloatingActionButton(act("onClick"), mod()) { Children() } }
@Composable internal fun RenderExtendedFloatingActionButton(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run {
    // An "icon" prop string goes through iconOf, because the name contains "icon", while a "text"
    // prop becomes Text. A missing part becomes an empty composable. expanded defaults to true.
    ExtendedFloatingActionButton(need("text"), need("icon"), act("onClick"), mod(), bool("expanded", true))
}

/**
 * Card content is a column scope, so children stack vertically.
 */
@Composable internal fun RenderCard(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { Card(mod()) { Children() } }
@Composable internal fun RenderElevatedCard(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { ElevatedCard(mod()) { Children() } }
@Composable internal fun RenderOutlinedCard(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { OutlinedCard(mod()) { Children() } }
@Composable internal fun RenderSurface(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run {
    // Surface stacks its content, so children are wrapped in a Column to lay them out one under
    // another. A missing or bad color prop falls back to the theme's surface colour.
    Surface(mod(), color = color("color") ?: MaterialTheme.colorScheme.surface) { Column { Children() } }
}
@Composable internal fun RenderMaterialTheme(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run {
    // darkTheme true switches to the default dark scheme. false keeps the enclosing scheme rather
    // than choosing a light one.
    MaterialTheme(if (bool("darkTheme")) darkColorScheme() else MaterialTheme.colorScheme) { Children() }
}
/**
 * A missing or unknown style name resolves to the current LocalTextStyle, so the provider then
 * changes nothing.
 */
@Composable internal fun RenderProvideTextStyle(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { ProvideTextStyle(style()) { Children() } }
/**
 * The Column stacks the selectable children instead of leaving them to overlap.
 */
@Composable internal fun RenderSelectionContainer(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { SelectionContainer(mod()) { Column { Children() } } }
@Composable internal fun RenderDisableSelection(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { DisableSelection { Children() } }

@Composable internal fun RenderIcon(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run {
    // The icon comes from the "name" prop through iconOf, and an unknown name draws a circle. The
    // tint falls back to the current content colour.
    Icon(icon(), node.props["contentDescription"]?.toString(), mod(), color("tint") ?: LocalContentColor.current)
}
/**
 * Image uses the same Material icon lookup, so it can only show vector icons named by the "name"
 * prop.
 */
@Composable internal fun RenderImage(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { Image(icon(), node.props["contentDescription"]?.toString(), mod()) }
@Composable internal fun RenderLinearProgressIndicator(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run {
    // A numeric progress prop (0.5 fills half) gives a determinate bar. A missing or non-numeric
    // one gives the indeterminate animation.
    num("progress")?.let { LinearProgressIndicator({ it }, mod()) } ?: LinearProgressIndicator(mod())
}
@Composable internal fun RenderCircularProgressIndicator(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run {
    // Same rule as the linear indicator, so a non-numeric progress value spins without end.
    num("progress")?.let { CircularProgressIndicator({ it }, mod()) } ?: CircularProgressIndicator(mod())
}

/** Shows the node's message as a snackbar each time it changes. */
@Composable internal fun RenderSnackbarHost(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run {
    // The host state is remembered, so a snackbar in progress survives recomposition.
    val hostState = remember { SnackbarHostState() }
    val message = str("message")
    // The effect restarts only when the message text changes, and a restart cancels the snackbar
    // being shown. The same message sent twice in a row shows once, and an empty message shows
    // nothing.
    LaunchedEffect(message) { if (message.isNotEmpty()) hostState.showSnackbar(message) }
    SnackbarHost(hostState, mod())
}
@Composable internal fun RenderSnackbar(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run {
    // A "message" slot or prop wins; only without one are the non-slot children shown. action and
    // dismissAction come only from slots, never from props.
    Snackbar(mod(), action = slot("action"), dismissAction = slot("dismissAction")) { part("message")?.invoke() ?: Children() }
}
/**
 * A "text" slot or prop replaces the children as the badge content.
 */
@Composable internal fun RenderBadge(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { Badge(mod()) { part("text")?.invoke() ?: Children() } }
/**
 * Without a "badge" slot, the badge lambda draws nothing.
 */
@Composable internal fun RenderBadgedBox(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { BadgedBox({ slot("badge")?.invoke() }, mod()) { Children() } }

/**
 * label is required and shows empty when absent. leadingIcon and trailingIcon props are looked up
 * as icons because their names contain "icon".
 */
@Composable internal fun RenderAssistChip(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { AssistChip(act("onClick"), need("label"), mod(), bool("enabled", true), part("leadingIcon"), part("trailingIcon")) }
@Composable internal fun RenderElevatedAssistChip(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { ElevatedAssistChip(act("onClick"), need("label"), mod(), bool("enabled", true), part("leadingIcon"), part("trailingIcon")) }
@Composable internal fun RenderFilterChip(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { FilterChip(bool("selected"), act("onClick"), need("label"), mod(), bool("enabled", true), part("leadingIcon"), part("trailingIcon")) }
@Composable internal fun RenderElevatedFilterChip(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { ElevatedFilterChip(bool("selected"), act("onClick"), need("label"), mod(), bool("enabled", true), part("leadingIcon"), part("trailingIcon")) }
/**
 * The "avatar" name has no "icon" in it, so an avatar prop string shows as Text rather than an
 * icon.
 */
@Composable internal fun RenderInputChip(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { InputChip(bool("selected"), act("onClick"), need("label"), mod(), bool("enabled", true), part("leadingIcon"), part("avatar"), part("trailingIcon")) }
@Composable internal fun RenderSuggestionChip(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { SuggestionChip(act("onClick"), need("label"), mod(), bool("enabled", true), part("icon")) }
@Composable internal fun RenderElevatedSuggestionChip(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { ElevatedSuggestionChip(act("onClick"), need("label"), mod(), bool("enabled", true), part("icon")) }

/**
 * Divider is a Material3 API marked deprecated, hence the file-wide suppression.
 */
@Composable internal fun RenderDivider(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { Divider(mod()) }
@Composable internal fun RenderHorizontalDivider(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { HorizontalDivider(mod()) }
@Composable internal fun RenderVerticalDivider(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { VerticalDivider(mod()) }
@Composable internal fun RenderVerticalDragHandle(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { VerticalDragHandle(mod()) }
/**
 * Dismissing only sends onDismissRequest. The menu stays open until the module sets expanded to
 * false.
 */
@Composable internal fun RenderDropdownMenu(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { DropdownMenu(bool("expanded"), act("onDismissRequest"), mod()) { Children() } }
@Composable internal fun RenderListItem(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run {
    // Absent optional parts are passed as null, so ListItem leaves their space out.
    ListItem(need("headlineContent"), mod(), part("overlineContent"), part("supportingContent"), part("leadingContent"), part("trailingContent"))
}
/**
 * The indicator follows isRefreshing. After sending onRefresh, the module has to clear that prop
 * to stop it.
 */
@Composable internal fun RenderPullToRefreshBox(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { PullToRefreshBox(bool("isRefreshing"), act("onRefresh"), mod()) { Children() } }
@Composable internal fun RenderScaffold(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run {
    // Missing bars become empty composables. The inner padding is applied to a Box so children are
    // not drawn under the bars.
    Scaffold(mod(), need("topBar"), need("bottomBar"), need("snackbarHost"), need("floatingActionButton")) { Box(Modifier.padding(it)) { Children() } }
}
@Composable internal fun RenderTimePickerDialog(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run {
    // dismissButton comes only from a slot, while confirmButton and title accept a prop as text.
    TimePickerDialog(act("onDismissRequest"), need("confirmButton"), need("title"), mod(), dismissButton = slot("dismissButton")) { Children() }
}

/**
 * Maps the open prop to the drawer's starting value.
 */
private fun drawerState(open: Boolean) = if (open) DrawerValue.Open else DrawerValue.Closed
@Composable internal fun RenderModalDrawerSheet(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { ModalDrawerSheet(mod()) { Children() } }
@Composable internal fun RenderDismissibleDrawerSheet(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { DismissibleDrawerSheet(mod()) { Children() } }
@Composable internal fun RenderPermanentDrawerSheet(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { PermanentDrawerSheet(mod()) { Children() } }
@Composable internal fun RenderModalNavigationDrawer(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run {
    // rememberDrawerState uses the open prop only as its initial value. Later changes to the prop
    // do not open or close a drawer that is already composed.
    ModalNavigationDrawer(need("drawerContent"), mod(), rememberDrawerState(drawerState(bool("open")))) { Children() }
}
@Composable internal fun RenderDismissibleNavigationDrawer(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run {
    DismissibleNavigationDrawer(need("drawerContent"), mod(), rememberDrawerState(drawerState(bool("open")))) { Children() }
}
/**
 * A permanent drawer has no open state to track.
 */
@Composable internal fun RenderPermanentNavigationDrawer(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { PermanentNavigationDrawer(need("drawerContent"), mod()) { Children() } }
@Composable internal fun RenderNavigationDrawerItem(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run {
    // A "badge" prop string shows as Text, while an "icon" prop goes through iconOf.
    NavigationDrawerItem(need("label"), bool("selected"), act("onClick"), mod(), part("icon"), part("badge"))
}

@Composable internal fun RenderNavigationBar(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { NavigationBar(mod()) { Children() } }
/**
 * NavigationRail's header runs in a column scope, so the slot is wrapped in a lambda of that type.
 */
@Composable internal fun RenderNavigationRail(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { NavigationRail(mod(), header = slot("header")?.let { { it() } }) { Children() } }
@Composable internal fun RenderNavigationRailItem(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run {
    // icon is required here, and label is optional.
    NavigationRailItem(bool("selected"), act("onClick"), need("icon"), mod(), bool("enabled", true), part("label"))
}
@Composable internal fun RenderShortNavigationBar(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { ShortNavigationBar(mod()) { Children() } }
@Composable internal fun RenderShortNavigationBarItem(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run {
    // Both icon and label are required; a missing one renders empty.
    ShortNavigationBarItem(bool("selected"), act("onClick"), need("icon"), need("label"), mod(), bool("enabled", true))
}
/**
 * This rail's header takes a plain composable, so the slot is passed as is.
 */
@Composable internal fun RenderWideNavigationRail(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { WideNavigationRail(mod(), header = slot("header")) { Children() } }
@Composable internal fun RenderModalWideNavigationRail(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { ModalWideNavigationRail(mod(), header = slot("header")) { Children() } }
@Composable internal fun RenderWideNavigationRailItem(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run {
    // railExpanded false shows the rail collapsed, and label is optional.
    WideNavigationRailItem(bool("selected"), act("onClick"), need("icon"), part("label"), bool("railExpanded"), mod(), bool("enabled", true))
}

/**
 * A missing index selects tab 0. The indicator follows selectedTabIndex, while each Tab child
 * highlights from its own selected prop.
 */
@Composable internal fun RenderPrimaryTabRow(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { PrimaryTabRow(int("selectedTabIndex", 0), mod()) { Children() } }
@Composable internal fun RenderSecondaryTabRow(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { SecondaryTabRow(int("selectedTabIndex", 0), mod()) { Children() } }
@Composable internal fun RenderPrimaryScrollableTabRow(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { PrimaryScrollableTabRow(int("selectedTabIndex", 0), mod()) { Children() } }
@Composable internal fun RenderSecondaryScrollableTabRow(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { SecondaryScrollableTabRow(int("selectedTabIndex", 0), mod()) { Children() } }
/**
 * text and icon are optional; an icon prop string is looked up with iconOf.
 */
@Composable internal fun RenderTab(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { Tab(bool("selected"), act("onClick"), mod(), bool("enabled", true), part("text"), part("icon")) }
/**
 * Both text and icon are required here, unlike Tab.
 */
@Composable internal fun RenderLeadingIconTab(n: N, a: DslAction, m: String, r: DslModifier) = s(n, a, m, r).run { LeadingIconTab(bool("selected"), act("onClick"), need("text"), need("icon"), mod(), bool("enabled", true)) }
