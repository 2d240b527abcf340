/*
 * Maps component names to composable renderers, so that a ToolPkgComposeDslNode can be drawn by
 * looking up a renderer under its name. Each key is a literal name passed through normalizeToken.
 * Each value is a composable lambda that forwards its four arguments, unchanged and in the same
 * order, to the function named Render followed by that literal. A caller looks up an entry with a
 * name normalized the same way, then invokes the lambda inside composition with the node, the
 * callback, the moduleSpec string and the composable modifier builder. The map is built once, when
 * this top-level property is initialized, and is read-only afterwards.
 */
package com.ai.assistance.operit.ui.common.composedsl

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ai.assistance.operit.core.tools.packTool.ToolPkgComposeDslNode

val composeDslGeneratedNodeRendererRegistry:
    Map<
        String,
        @Composable
        (
            ToolPkgComposeDslNode,
            (String, Any?) -> Unit,
            String,
            @Composable (androidx.compose.ui.Modifier, Map<String, Any>?) -> androidx.compose.ui.Modifier
        ) -> Unit
    > = buildMap {
    // Keys are stored only after normalizeToken, so a lookup must pass the node's name through the
    // same function, or it can miss an entry that is present. buildMap keeps insertion order for
    // iteration. A later put whose key equals an earlier one replaces that value, so if
    // normalizeToken turned two different literals into the same key, the entry written last would
    // win without any error.
    put(normalizeToken("Column"), { node, onAction, moduleSpec, renderModifier -> RenderColumn(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("Row"), { node, onAction, moduleSpec, renderModifier -> RenderRow(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("Box"), { node, onAction, moduleSpec, renderModifier -> RenderBox(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("Spacer"), { node, onAction, moduleSpec, renderModifier -> RenderSpacer(node, onAction, moduleSpec, renderModifier) })
    // Lazy list entries use the same four-argument signature as plain containers such as Column
    // and Row. Any difference in how they treat the node's children comes from the Render
    // functions, because the lambdas here only forward arguments.
    put(normalizeToken("LazyColumn"), { node, onAction, moduleSpec, renderModifier -> RenderLazyColumn(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("LazyRow"), { node, onAction, moduleSpec, renderModifier -> RenderLazyRow(node, onAction, moduleSpec, renderModifier) })
    // Text, TextField and BasicText are separate keys. Nothing in this map falls back from one
    // name to a similar one, so every name a node may carry needs its own put.
    put(normalizeToken("Text"), { node, onAction, moduleSpec, renderModifier -> RenderText(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("TextField"), { node, onAction, moduleSpec, renderModifier -> RenderTextField(node, onAction, moduleSpec, renderModifier) })
    // Interactive entries receive onAction like every other entry. Whether and when it is called,
    // and with which String and value, is decided inside each Render function, not by this
    // registry.
    put(normalizeToken("Switch"), { node, onAction, moduleSpec, renderModifier -> RenderSwitch(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("Checkbox"), { node, onAction, moduleSpec, renderModifier -> RenderCheckbox(node, onAction, moduleSpec, renderModifier) })
    // Button variants such as ElevatedButton, FilledTonalButton, OutlinedButton and TextButton
    // each get their own key further down. A node named with a variant that has no put here has no
    // renderer, even though the base name Button is present.
    put(normalizeToken("Button"), { node, onAction, moduleSpec, renderModifier -> RenderButton(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("IconButton"), { node, onAction, moduleSpec, renderModifier -> RenderIconButton(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("Card"), { node, onAction, moduleSpec, renderModifier -> RenderCard(node, onAction, moduleSpec, renderModifier) })
    // Theme and style wrappers such as MaterialTheme and, later, ProvideTextStyle are registered
    // like visible widgets. They get the same node, callback, moduleSpec and modifier builder as
    // every other entry.
    put(normalizeToken("MaterialTheme"), { node, onAction, moduleSpec, renderModifier -> RenderMaterialTheme(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("Surface"), { node, onAction, moduleSpec, renderModifier -> RenderSurface(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("Icon"), { node, onAction, moduleSpec, renderModifier -> RenderIcon(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("LinearProgressIndicator"), { node, onAction, moduleSpec, renderModifier -> RenderLinearProgressIndicator(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("CircularProgressIndicator"), { node, onAction, moduleSpec, renderModifier -> RenderCircularProgressIndicator(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("SnackbarHost"), { node, onAction, moduleSpec, renderModifier -> RenderSnackbarHost(node, onAction, moduleSpec, renderModifier) })
    // From AssistChip through WideNavigationRailItem, keys are added in alphabetical order. A new
    // name placed in that sequence is easy to check against its neighbours. A repeated literal
    // would silently overwrite the earlier renderer instead of failing.
    put(normalizeToken("AssistChip"), { node, onAction, moduleSpec, renderModifier -> RenderAssistChip(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("Badge"), { node, onAction, moduleSpec, renderModifier -> RenderBadge(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("BadgedBox"), { node, onAction, moduleSpec, renderModifier -> RenderBadgedBox(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("DismissibleDrawerSheet"), { node, onAction, moduleSpec, renderModifier -> RenderDismissibleDrawerSheet(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("DismissibleNavigationDrawer"), { node, onAction, moduleSpec, renderModifier -> RenderDismissibleNavigationDrawer(node, onAction, moduleSpec, renderModifier) })
    // Divider, HorizontalDivider and VerticalDivider are three independent keys, each bound to its
    // own Render function. Renaming one does not affect the other two.
    put(normalizeToken("Divider"), { node, onAction, moduleSpec, renderModifier -> RenderDivider(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("DropdownMenu"), { node, onAction, moduleSpec, renderModifier -> RenderDropdownMenu(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("ElevatedAssistChip"), { node, onAction, moduleSpec, renderModifier -> RenderElevatedAssistChip(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("ElevatedButton"), { node, onAction, moduleSpec, renderModifier -> RenderElevatedButton(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("ElevatedCard"), { node, onAction, moduleSpec, renderModifier -> RenderElevatedCard(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("ElevatedFilterChip"), { node, onAction, moduleSpec, renderModifier -> RenderElevatedFilterChip(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("ElevatedSuggestionChip"), { node, onAction, moduleSpec, renderModifier -> RenderElevatedSuggestionChip(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("ExtendedFloatingActionButton"), { node, onAction, moduleSpec, renderModifier -> RenderExtendedFloatingActionButton(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("FilledIconButton"), { node, onAction, moduleSpec, renderModifier -> RenderFilledIconButton(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("FilledIconToggleButton"), { node, onAction, moduleSpec, renderModifier -> RenderFilledIconToggleButton(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("FilledTonalButton"), { node, onAction, moduleSpec, renderModifier -> RenderFilledTonalButton(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("FilledTonalIconButton"), { node, onAction, moduleSpec, renderModifier -> RenderFilledTonalIconButton(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("FilledTonalIconToggleButton"), { node, onAction, moduleSpec, renderModifier -> RenderFilledTonalIconToggleButton(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("FilterChip"), { node, onAction, moduleSpec, renderModifier -> RenderFilterChip(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("FloatingActionButton"), { node, onAction, moduleSpec, renderModifier -> RenderFloatingActionButton(node, onAction, moduleSpec, renderModifier) })
    // HorizontalDivider follows the same forwarding pattern as every other entry: the literal
    // matches the Render function's suffix, and all four parameters go through unchanged.
    put(normalizeToken("HorizontalDivider"), { node, onAction, moduleSpec, renderModifier -> RenderHorizontalDivider(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("IconToggleButton"), { node, onAction, moduleSpec, renderModifier -> RenderIconToggleButton(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("InputChip"), { node, onAction, moduleSpec, renderModifier -> RenderInputChip(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("LargeFloatingActionButton"), { node, onAction, moduleSpec, renderModifier -> RenderLargeFloatingActionButton(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("LeadingIconTab"), { node, onAction, moduleSpec, renderModifier -> RenderLeadingIconTab(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("ListItem"), { node, onAction, moduleSpec, renderModifier -> RenderListItem(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("ModalDrawerSheet"), { node, onAction, moduleSpec, renderModifier -> RenderModalDrawerSheet(node, onAction, moduleSpec, renderModifier) })
    // Drawer containers and their sheets (ModalNavigationDrawer and ModalDrawerSheet, and the
    // Dismissible and Permanent pairs) are registered as separate names. Each part of a pair is
    // looked up and rendered through its own entry.
    put(normalizeToken("ModalNavigationDrawer"), { node, onAction, moduleSpec, renderModifier -> RenderModalNavigationDrawer(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("ModalWideNavigationRail"), { node, onAction, moduleSpec, renderModifier -> RenderModalWideNavigationRail(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("NavigationBar"), { node, onAction, moduleSpec, renderModifier -> RenderNavigationBar(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("NavigationDrawerItem"), { node, onAction, moduleSpec, renderModifier -> RenderNavigationDrawerItem(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("NavigationRail"), { node, onAction, moduleSpec, renderModifier -> RenderNavigationRail(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("NavigationRailItem"), { node, onAction, moduleSpec, renderModifier -> RenderNavigationRailItem(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("OutlinedButton"), { node, onAction, moduleSpec, renderModifier -> RenderOutlinedButton(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("OutlinedCard"), { node, onAction, moduleSpec, renderModifier -> RenderOutlinedCard(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("OutlinedIconButton"), { node, onAction, moduleSpec, renderModifier -> RenderOutlinedIconButton(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("OutlinedIconToggleButton"), { node, onAction, moduleSpec, renderModifier -> RenderOutlinedIconToggleButton(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("PermanentDrawerSheet"), { node, onAction, moduleSpec, renderModifier -> RenderPermanentDrawerSheet(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("PermanentNavigationDrawer"), { node, onAction, moduleSpec, renderModifier -> RenderPermanentNavigationDrawer(node, onAction, moduleSpec, renderModifier) })
    // Tab rows and Tab are separate entries. Any relation between a row and its tabs is not
    // expressed by this map.
    put(normalizeToken("PrimaryScrollableTabRow"), { node, onAction, moduleSpec, renderModifier -> RenderPrimaryScrollableTabRow(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("PrimaryTabRow"), { node, onAction, moduleSpec, renderModifier -> RenderPrimaryTabRow(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("ProvideTextStyle"), { node, onAction, moduleSpec, renderModifier -> RenderProvideTextStyle(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("PullToRefreshBox"), { node, onAction, moduleSpec, renderModifier -> RenderPullToRefreshBox(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("RadioButton"), { node, onAction, moduleSpec, renderModifier -> RenderRadioButton(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("Scaffold"), { node, onAction, moduleSpec, renderModifier -> RenderScaffold(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("SecondaryScrollableTabRow"), { node, onAction, moduleSpec, renderModifier -> RenderSecondaryScrollableTabRow(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("SecondaryTabRow"), { node, onAction, moduleSpec, renderModifier -> RenderSecondaryTabRow(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("ShortNavigationBar"), { node, onAction, moduleSpec, renderModifier -> RenderShortNavigationBar(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("ShortNavigationBarItem"), { node, onAction, moduleSpec, renderModifier -> RenderShortNavigationBarItem(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("SmallFloatingActionButton"), { node, onAction, moduleSpec, renderModifier -> RenderSmallFloatingActionButton(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("Snackbar"), { node, onAction, moduleSpec, renderModifier -> RenderSnackbar(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("SuggestionChip"), { node, onAction, moduleSpec, renderModifier -> RenderSuggestionChip(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("Tab"), { node, onAction, moduleSpec, renderModifier -> RenderTab(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("TextButton"), { node, onAction, moduleSpec, renderModifier -> RenderTextButton(node, onAction, moduleSpec, renderModifier) })
    // TimePickerDialog is looked up and invoked through the same signature as inline widgets. This
    // registry adds no special handling for it.
    put(normalizeToken("TimePickerDialog"), { node, onAction, moduleSpec, renderModifier -> RenderTimePickerDialog(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("VerticalDivider"), { node, onAction, moduleSpec, renderModifier -> RenderVerticalDivider(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("VerticalDragHandle"), { node, onAction, moduleSpec, renderModifier -> RenderVerticalDragHandle(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("WideNavigationRail"), { node, onAction, moduleSpec, renderModifier -> RenderWideNavigationRail(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("WideNavigationRailItem"), { node, onAction, moduleSpec, renderModifier -> RenderWideNavigationRailItem(node, onAction, moduleSpec, renderModifier) })
    // The last five entries come after the alphabetical block rather than inside it. Their
    // position affects only the iteration order of the map, not lookups by key.
    put(normalizeToken("BoxWithConstraints"), { node, onAction, moduleSpec, renderModifier -> RenderBoxWithConstraints(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("BasicText"), { node, onAction, moduleSpec, renderModifier -> RenderBasicText(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("DisableSelection"), { node, onAction, moduleSpec, renderModifier -> RenderDisableSelection(node, onAction, moduleSpec, renderModifier) })
    put(normalizeToken("Image"), { node, onAction, moduleSpec, renderModifier -> RenderImage(node, onAction, moduleSpec, renderModifier) })
    // To add a component, add a put with the literal name wrapped in normalizeToken and a lambda
    // calling the matching Render function. For the lambda to type-check, that Render function
    // must accept a node, the (String, Any?) callback, the String and the composable modifier
    // builder, in that order.
    put(normalizeToken("SelectionContainer"), { node, onAction, moduleSpec, renderModifier -> RenderSelectionContainer(node, onAction, moduleSpec, renderModifier) })
}
