/*
 * Hosts the workspace in one content frame whose single child is swapped by show, with a title bar
 * and buttons for the desktop, Files, service control, closing the current page and a page-actions
 * menu. All navigation goes through openWorkspaceDestination. The desktop, the assistant and web
 * pages replace the frame's child, Files and service control start other activities, and a service
 * component is first resolved to a URL off the main thread. The desktop lists the assistant first,
 * then the services the service-manager reports. Custom pages persist as a JSON array in shared
 * preferences, while closed pages live only in memory for this activity instance.
 */
package com.selvemex.openhouse.feature

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import com.ai.assistance.operit.api.chat.ChatRuntimeSlot
import com.ai.assistance.operit.core.tools.AIToolHandler
import com.ai.assistance.operit.data.preferences.ModelConfigStorageScope
import com.ai.assistance.operit.ui.main.OperitHostMode
import com.ai.assistance.operit.workspace.OperitWorkspaceContentFactory
import com.ai.assistance.operit.workspace.OperitWorkspaceIdentity
import com.ai.assistance.operit.workspace.OperitWorkspaceSpec
import com.evrono.host.nativeapp.NativeComponentEndpointResolver
import com.evrono.host.nativeapp.NativeComponentEndpointResult
import com.evrono.host.nativeapp.NativeTermuxFilesActivity
import com.selvemex.openhouse.core.RuntimeConnection
import com.selvemex.openhouse.core.registry.OpenHouseComponent
import com.selvemex.openhouse.core.registry.RegistrySource
import com.selvemex.openhouse.core.service.ServiceManagerClient
import com.selvemex.openhouse.core.service.UrlConnectionHttpTransport
import com.selvemex.openhouse.core.workspace.WorkspaceDestination
import com.selvemex.openhouse.servicecontrol.OpenHouseServiceControlActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * The workspace: a desktop of the workspace's apps (the embedded assistant and the service-manager's
 * services), their web pages, custom web pages, and the Files and service-control screens.
 */
class OpenHouseActivity : ComponentActivity() {
    /**
     * Set in onCreate before the first navigation, since show writes both views.
     */
    private lateinit var titleView: TextView
    private lateinit var content: FrameLayout
    /**
     * Holds the custom pages as one JSON string under KEY_PAGES.
     */
    private val customPages by lazy { getSharedPreferences("openhouse_custom_pages", MODE_PRIVATE) }
    /**
     * In memory only, so it is empty again after the activity is recreated; closing the same page
     * twice records it twice.
     */
    private val closedPages = mutableListOf<WorkspaceDestination.WebPage>()
    /**
     * Non-null only while a web page fills the frame, because show resets it for every other view.
     */
    private var currentPage: WorkspaceDestination.WebPage? = null

    /**
     * Created on the first visit to the assistant and reused afterwards; both of its close
     * callbacks lead back to the desktop.
     */
    private val assistant by lazy {
        OperitWorkspaceContentFactory.create(
            this,
            OperitWorkspaceSpec(
                identity = OperitWorkspaceIdentity(
                    OperitHostMode.HOSTED,
                    ChatRuntimeSlot.WORKSPACE,
                    ModelConfigStorageScope.WORKSPACE,
                    "openhouse",
                ),
                toolHandler = AIToolHandler.getInstance(this),
                onReturnToHostMainMenu = { openWorkspaceDestination(WorkspaceDestination.Desktop) },
                onCloseHostedOperit = { openWorkspaceDestination(WorkspaceDestination.Desktop) },
                hostedCloseLabel = getString(R.string.oh_desktop),
            ),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_house)
        titleView = requireViewById(R.id.oh_title)
        content = requireViewById(R.id.oh_content)
        val open = OpenWorkspaceDestinationHandler(this)
        requireViewById<View>(R.id.oh_nav_desktop).setOnClickListener { open(WorkspaceDestination.Desktop) }
        requireViewById<View>(R.id.oh_nav_files).setOnClickListener { open(WorkspaceDestination.Files) }
        requireViewById<View>(R.id.oh_nav_service).setOnClickListener { open(WorkspaceDestination.ServiceControl) }
        // Closing records the current web page, if any, before returning to the desktop.
        requireViewById<View>(R.id.oh_top_close_page).setOnClickListener { closeCurrentPage() }
        requireViewById<View>(R.id.oh_top_page_actions).setOnClickListener { showPageActions() }
        // The desktop is the first screen shown.
        open(WorkspaceDestination.Desktop)
    }

    /**
     * Replaces whatever the frame held, so exactly one destination view is attached at a time;
     * leaving page null marks the view as not closable into closedPages.
     */
    private fun show(title: String, view: View, page: WorkspaceDestination.WebPage? = null) {
        titleView.text = title
        content.removeAllViews()
        content.addView(view)
        currentPage = page
    }

    /**
     * Files and ServiceControl start separate activities and leave the frame and currentPage
     * untouched; a Component resolves asynchronously and comes back here as Assistant or WebPage.
     */
    fun openWorkspaceDestination(destination: WorkspaceDestination) {
        when (destination) {
            WorkspaceDestination.Desktop -> showDesktop()
            // Each visit builds a new ComposeView around the same lazily created assistant.
            WorkspaceDestination.Assistant ->
                show("Operit", ComposeView(this).apply { setContent { assistant.Content() } })
            WorkspaceDestination.Files -> startActivity(Intent(this, NativeTermuxFilesActivity::class.java))
            WorkspaceDestination.ServiceControl ->
                startActivity(Intent(this, OpenHouseServiceControlActivity::class.java))
            is WorkspaceDestination.Component -> openComponent(destination.component)
            is WorkspaceDestination.WebPage -> show(
                destination.title,
                WebView(this).apply {
                    // With a WebViewClient set, links open inside this WebView rather than being
                    // handed to another app.
                    webViewClient = WebViewClient()
                    settings.javaScriptEnabled = true
                    loadUrl(destination.url)
                },
                destination,
            )
        }
    }

    /**
     * Builds a fresh client on each call, so it picks up the connection as currently saved.
     */
    private fun serviceManager() = ServiceManagerClient(RuntimeConnection.load(this), UrlConnectionHttpTransport())

    /** The assistant, opened by this app, then one app per service of the service-manager, or why they can't be listed. */
    private fun showDesktop() {
        // The empty list is shown at once and filled when the request returns.
        val list = ListView(this)
        show(getString(R.string.oh_desktop), list)
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) { serviceManager().listServices() }
            // A null body or a missing array leaves only the assistant entry.
            val services = result.body?.optJSONArray("services")
            // The assistant always sits at index 0. For example, services [{"id":"web"}] give the
            // titles ["Operit", "web"], since a missing name falls back to the id.
            val components = listOf(OpenHouseComponent(ASSISTANT_ID, "Operit")) +
                List(services?.length() ?: 0) { index ->
                    val service = services!!.getJSONObject(index)
                    val id = service.getString("id")
                    OpenHouseComponent(id, service.optString("name", id), serviceId = id)
                }
            // Added as a non-selectable footer before the adapter is set; footers follow the
            // items, so click positions still match components.
            if (!result.success) list.addFooterView(TextView(this@OpenHouseActivity).apply { text = "无法读取服务列表：${result.message}" }, null, false)
            list.adapter = ArrayAdapter(this@OpenHouseActivity, android.R.layout.simple_list_item_1, components.map { it.title })
            list.setOnItemClickListener { _, _, position, _ ->
                openWorkspaceDestination(WorkspaceDestination.Component(components[position]))
            }
        }
    }

    /**
     * Only the assistant entry lacks a serviceId; any other component must first be resolved to a
     * web address.
     */
    private fun openComponent(component: OpenHouseComponent) {
        if (component.serviceId == null) {
            openWorkspaceDestination(WorkspaceDestination.Assistant)
            return
        }
        // The connection is read inside a lambda, so it is loaded when the resolver needs it
        // rather than here.
        val resolver = NativeComponentEndpointResolver.fromRuntimeConnection({ RuntimeConnection.load(this) })
        lifecycleScope.launch {
            when (val result = withContext(Dispatchers.IO) { resolver.resolve(component) }) {
                is NativeComponentEndpointResult.Resolved ->
                    openWorkspaceDestination(WorkspaceDestination.WebPage(component.title, result.url))
                is NativeComponentEndpointResult.Unavailable ->
                    showMessage(getString(R.string.oh_component_web_unavailable), result.message)
            }
        }
    }

    /**
     * When no web page is showing, this only returns to the desktop.
     */
    private fun closeCurrentPage() {
        currentPage?.let { closedPages += it }
        openWorkspaceDestination(WorkspaceDestination.Desktop)
    }

    private fun showMessage(title: String, message: String) {
        AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(R.string.oh_close, null).show()
    }

    /**
     * Each item shows the title over the URL, and onChosen receives the index into pages.
     */
    private fun choosePage(title: String, pages: List<WorkspaceDestination.WebPage>, onChosen: (Int) -> Unit) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setItems(pages.map { "${it.title}\n${it.url}" }.toTypedArray()) { _, which -> onChosen(which) }
            .setNegativeButton(R.string.oh_close, null)
            .show()
    }

    /**
     * The order of this list is the order of the menu, and the chosen index picks the handler that
     * gets invoked.
     */
    private fun showPageActions() {
        val actions = listOf(
            getString(R.string.oh_add_web_page) to ShowAddCustomPageDialogHandler(this),
            getString(R.string.oh_manage_custom_pages) to ShowCustomPagesDialogHandler(this),
            getString(R.string.oh_closed_web_pages) to ShowClosedPagesDialogHandler(this),
            getString(R.string.oh_resolver_sources) to ShowResolverSourcesDialogHandler(this),
            getString(R.string.oh_manual_offline) to ShowOfflineManualHandler(this),
            "紧急关闭" to RequestRescueShutdownHandler(this),
        )
        AlertDialog.Builder(this)
            .setTitle(R.string.oh_page_actions)
            .setItems(actions.map { it.first }.toTypedArray()) { _, which -> actions[which].second() }
            .show()
    }

    /**
     * A missing key reads as "[]" and yields no pages; each stored entry needs both a title and a
     * url.
     */
    private fun savedPages(): List<WorkspaceDestination.WebPage> {
        val array = JSONArray(customPages.getString(KEY_PAGES, "[]"))
        return List(array.length()) { array.getJSONObject(it).let { page -> WorkspaceDestination.WebPage(page.getString("title"), page.getString("url")) } }
    }

    /**
     * Rewrites the whole array each time, and apply saves it asynchronously.
     */
    private fun savePages(pages: List<WorkspaceDestination.WebPage>) {
        val array = JSONArray(pages.map { JSONObject().put("title", it.title).put("url", it.url) })
        customPages.edit().putString(KEY_PAGES, array.toString()).apply()
    }

    fun showAddCustomPageDialog() {
        val title = EditText(this).apply { hint = "标题" }
        val url = EditText(this).apply { hint = "https://" }
        AlertDialog.Builder(this)
            .setTitle(R.string.oh_add_web_page)
            .setView(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; addView(title); addView(url) })
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val address = url.text.toString().trim()
                // A blank address saves nothing; a blank title becomes the trimmed address.
                if (address.isNotEmpty()) {
                    val page = WorkspaceDestination.WebPage(title.text.toString().trim().ifEmpty { address }, address)
                    // Appended without a duplicate check, and opened straight away.
                    savePages(savedPages() + page)
                    openWorkspaceDestination(page)
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    fun showCustomPagesDialog() {
        val pages = savedPages()
        // The list is read once, so the chosen index matches the items the dialog shows.
        choosePage(getString(R.string.oh_manage_custom_pages), pages) { openWorkspaceDestination(pages[it]) }
    }

    fun showClosedPagesDialog() {
        // A copy is taken so that removing an entry in the callback cannot shift the indices the
        // dialog shows.
        val pages = closedPages.toList()
        choosePage(getString(R.string.oh_closed_web_pages), pages) {
            // Removes the first equal entry only, so a page closed twice stays listed once more;
            // opening it and closing it again adds it back.
            closedPages.remove(pages[it])
            openWorkspaceDestination(pages[it])
        }
    }

    /** Where the desktop's apps come from: the service-manager when one is set up, else the built-in assistant only. */
    fun showResolverSourcesDialog() {
        // A saved connection means the desktop's apps come from the service-manager API.
        val connection = RuntimeConnection.load(this)
        val source = if (connection != null) RegistrySource.SERVICE_MANAGER_API else RegistrySource.BUILTINS_ONLY
        // Shows the source's enum name, plus the base URL when a connection exists.
        showMessage(getString(R.string.oh_resolver_sources), listOfNotNull(source.name, connection?.baseUrl).joinToString("\n"))
    }

    fun showOfflineManual() {
        showMessage(getString(R.string.oh_manual_offline), getString(R.string.oh_manual_hint))
    }

    /**
     * On confirmation, finishes the activity and removes its task from recents.
     */
    fun requestRescueShutdown() {
        AlertDialog.Builder(this)
            .setTitle("紧急关闭")
            .setMessage("关闭工作区？")
            .setPositiveButton(android.R.string.ok) { _, _ -> finishAndRemoveTask() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private companion object {
        /**
         * The assistant entry's id; because it carries no serviceId, openComponent routes it to
         * the assistant.
         */
        const val ASSISTANT_ID = "operit"
        const val KEY_PAGES = "pages"
    }
}
