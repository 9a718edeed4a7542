/*
 * Routes many unrelated callbacks through one class: each instance keeps an integer kind and a
 * target object, and each interface method casts target to the type it needs. A holder built for
 * one role therefore fails with a ClassCastException if another role's method is called on it.
 * Constructors fix kind and, for several kinds, build target themselves: a connection pool, a
 * consent-source EnumMap, a LinkedHashMap, a cached thread pool, a version state flow or an
 * AtomicInteger. C, t, perform and toString branch on kind, while the other methods assume one
 * target type. Shared state lives in target, plus companion fields for the GhostView reflection
 * lookup.
 */
package app.proxy

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.d0_2
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.viewpager2.widget.ViewPager2

import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.internal.ads.e81
import com.google.android.gms.internal.ads.el
import com.google.android.gms.internal.ads.f91
import com.google.android.gms.internal.ads.on
import com.google.android.gms.internal.ads.u80
import com.google.android.gms.internal.ads.xo1
import com.google.android.gms.internal.ads.xr
import com.google.android.gms.internal.ads.xw0
import com.google.android.gms.internal.auth.n_2
import com.google.android.gms.internal.consent_sdk.z2_2
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.lantevio.bmiweighttracker.R
import com.lantevio.bmiweighttracker.tools.WeightCalculator
import app.accessibility.ViewCommand
import app.actions.ConsentClickListener
import app.adlog.AdLog
import app.ads.AdsRuntime
import app.alert.DialogParams
import app.appset.AppSetIdClient
import app.biometric.FingerprintDialog
import app.client.AdsFlags
import app.component.ServiceComponent
import app.concurrent.TaskScheduler
import app.connection.ConnectionFinder
import app.connection.ConnectionPlanner
import app.connection.ConnectionPoolImpl
import app.connection.PooledConnection
import app.data.ConsentSource
import app.data.ConsentType
import app.data.EventHandler
import app.data.LogBridge
import app.data.MeasurementService
import app.data.UploadWorker
import app.dialogs.ThemedDialogBuilder
import app.events.EventStoreHelper
import app.fab.FabSize
import app.factory.InstanceFactory
import app.flow.VersionStateFlow
import app.flowinternal.NullSurrogate
import app.gmsapi.ApiError
import app.inject.ValueProvider
import app.interop.InteropUtils
import app.listeners.DismissClickListener
import app.measurement.EventTask
import app.pager.PageAccessibilityProvider
import app.profile.InstallCallback
import app.session.ApiSession
import app.signals.SignalGenerator
import app.signals.SignalWebView
import app.source.InstanceSource
import app.tasks.TaskContinuation
import app.tasks.TaskImpl
import app.text.FontApplier
import app.text.TextCollapseHelper
import app.threads.NamedThreadFactory
import app.tracker.VersionCollector
import app.transition.GhostViewProxy
import app.ui.DashboardFragment
import app.util.ActionBarController
import app.wrapper.DynamicWrapper

import java.io.IOException
import java.lang.reflect.Method
import java.util.EnumMap
import java.util.LinkedHashMap
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface

// One holder for many small roles; [kind] selects the role and [target] is the object it works on.
class ProxyHolder : ProviderFactory, TaskContinuation, e81, ViewCommand, InstanceFactory, FabSize, InstallCallback, d0_2,
    GhostViewProxy, ConnectionFinder, EventHandler, FontApplier, InstanceSource {

    /**
     * Role selector fixed at construction. C, t, perform and toString switch on it; every other
     * method ignores it and relies on the caller having built the holder for the right role.
     */
    @JvmField
    val kind: Int

    /**
     * Object the role works on. It is mutable and nullable, and methods cast it without checking,
     * so its runtime type must match the role the caller intends.
     */
    @JvmField
    var target: Any? = null

    /**
     * Leaves target null, so it must be assigned before any method that casts it is called.
     */
    constructor(marker: Char, kind: Int) {
        this.kind = kind
    }

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 20 consent map: entries are copied into a fresh EnumMap, so later writes through
     * setConsentSource or setConsentValue do not change the map passed in.
     */
    constructor(map: EnumMap<ConsentType, ConsentSource>) {
        this.kind = 20
        val copy = EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
        this.target = copy
        copy.putAll(map)
    }

    /**
     * The byte only selects this overload; kind decides what target becomes. Kinds 7, 20 and 28
     * get a connection pool, an empty consent map or an insertion-ordered map, and every other
     * kind gets a counter starting at 0.
     */
    constructor(kind: Int, marker: Byte) {
        this.kind = kind
        when (kind) {
            7 -> {
                val scheduler = TaskScheduler.INSTANCE
                target = ConnectionPoolImpl(scheduler)
            }
            20 -> target = EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
            28 -> target = LinkedHashMap<String, Any?>()
            else -> target = AtomicInteger(0)
        }
    }

    /**
     * Kind 14 pool: with zero core threads and a SynchronousQueue, each task goes straight to a
     * thread, so a new thread starts whenever none is idle (up to Int.MAX_VALUE). Idle threads end
     * after 60 seconds.
     */
    constructor(threadFactory: NamedThreadFactory) {
        this.kind = 14
        this.target = ThreadPoolExecutor(
            0,
            Int.MAX_VALUE,
            60L,
            TimeUnit.SECONDS,
            SynchronousQueue<Runnable>(),
            threadFactory
        )
    }

    /**
     * Kind 27: one counter per table index, all starting at 0; bumpTableVersions and collect both
     * work on this flow.
     */
    constructor(size: Int) {
        this.kind = 27
        val versions = IntArray(size)
        this.target = VersionStateFlow(versions)
    }

    /**
     * Failure half of the callback pair whose success half is t. Kind 4 reports a failed WebView
     * setup for the signal generator and may start another attempt; any other kind forwards the
     * error to a native callback.
     */
    override fun C(e: Throwable) {
        when (kind) {
            4 -> {
                AdsRuntime.instance.errorReporter.report("SignalGeneratorImpl.initializeWebViewForSignalCollection", e)
                val generator = target as SignalGenerator
                // sgi_rn carries the retry count as read before the increment below, so the first
                // failure reports 0.
                val pairs = arrayOf(
                    Pair("sgf_reason", e.message),
                    Pair("se", "query_g"),
                    Pair("ad_format", "BANNER"),
                    Pair("rtype", 6.toString()),
                    Pair("scar", "true"),
                    Pair("sgi_rn", generator.initRetryCount.get().toString())
                )
                n_2.O(generator.eventReporter, "sgf", *pairs)
                AdLog.warn("Failed to initialize webview for loading SDKCore. ", e)
                val flags = AdsFlags.instance
                // A retry needs the el.Ra flag on and no recorded success; t sets
                // webViewInitialized, so a failure that arrives after a success starts no new
                // attempt.
                if (flags.settings.getValue(el.Ra) as Boolean && !generator.webViewInitialized.get()) {
                    // getAndIncrement returns the old count. With a limit of 2, the first two
                    // failures see 0 and 1 and retry, and the third sees 2 and stops.
                    val attempt = generator.initRetryCount.getAndIncrement()
                    // Retry only while the configured attempt limit is not reached.
                    if (attempt < flags.settings.getValue(el.Sa) as Int) {
                        generator.initializeWebView()
                    }
                }
            }

            else -> {
                // The error message is wrapped with the value 6 and delivered while holding the
                // callback's lock, the same lock t takes, so the two deliveries cannot overlap.
                val nativeCallback: xo1 = target as u80
                val message = e.message
                synchronized(nativeCallback) {
                    nativeCallback.C1(f91(message, 6))
                }
            }
        }
    }

    /**
     * Wraps the provider the factory returns in the boundary interface type, the same way
     * getProfileStore and getStatics wrap their objects.
     */
    override fun createWebView(webView: WebView): WebViewProviderBoundaryInterface =
        InteropUtils.castToBoundary(
            WebViewProviderBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).createWebView(webView)
        ) as WebViewProviderBoundaryInterface

    /**
     * Exposes target as the planner that find() drives.
     */
    override fun getPlanner(): ConnectionPlanner {
        return target as ConnectionPlanner
    }

    override fun getSupportedFeatures(): Array<String> {
        return (target as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    override fun getPaddingEnd(): Int {
        return (target as ExtendedFloatingActionButton).t0
    }

    /**
     * Continuation on an app set ID task. Successful or canceled tasks pass through unchanged. A
     * failure with ApiError status 43001, 43002, 43003 or 17 is replaced by a fresh
     * getAppSetIdInfo task from the session's client. Statuses 43000 and 15 become failed tasks
     * with a readable message. Any other status or exception type returns the original failed
     * task.
     */
    override fun then(input: TaskImpl): Any? {
        val apiSession = target as ApiSession
        var task = input
        if (!task.isSuccessful() && !task.canceled) {
            val e = task.getException()
            if (e is ApiError) {
                val statusCode = e.status.statusCode
                if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
                    if (statusCode == 43000) {
                        return ActionBarController.forException(Exception("Failed to get app set ID due to an internal error. Please try again later."))
                    }
                    if (statusCode == 15) {
                        return ActionBarController.forException(Exception("The operation to get app set ID timed out. Please try again later."))
                    }
                } else {
                    task = (apiSession.appSetClient as AppSetIdClient).getAppSetIdInfo()
                }
            }
        }
        return task
    }

    /**
     * Builds a new EventStoreHelper on each call from the provider's context and the current
     * schema version; nothing is cached here.
     */
    override fun get(): Any? {
        val context = (target as ValueProvider).get() as Context
        val version = EventStoreHelper.SCHEMA_VERSION
        return EventStoreHelper(version, context, "com.google.android.datatransport.events")
    }

    override fun getHeight(): Int {
        return (target as ExtendedFloatingActionButton).measuredHeight
    }

    /**
     * -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
     */
    override fun getLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(-2, -2)
    }

    override fun getProfileStore(): ProfileStoreBoundaryInterface {
        return InteropUtils.castToBoundary(
            ProfileStoreBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).profileStore
        ) as ProfileStoreBoundaryInterface
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return InteropUtils.castToBoundary(
            StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface
    }

    /**
     * Swaps the view's real horizontal padding for s0 and t0. For example, measured 200, padding
     * 16 and 16, s0 and t0 of 12 each gives 200 - 32 + 24 = 192.
     */
    override fun getWidth(): Int {
        return (target as ExtendedFloatingActionButton).measuredWidth - (target as ExtendedFloatingActionButton).paddingStart - (target as ExtendedFloatingActionButton).paddingEnd + (target as ExtendedFloatingActionButton).s0 + (target as ExtendedFloatingActionButton).t0
    }

    override fun onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Recalculation runs only when updateCollapsedTypeface returns true.
     */
    override fun applyFont(typeface: Typeface) {
        val collapseHelper = target as TextCollapseHelper
        if (collapseHelper.updateCollapsedTypeface(typeface)) {
            collapseHelper.recalculate(false)
        }
    }

    /**
     * Turns a profile installer result code into its name for the log. Code 9 and unknown codes
     * log an empty message. The code is then handed to the receiver as its result code.
     */
    override fun onResult(resultCode: Int, data: Any?) {
        var diagnosticCode = ""
        diagnosticCode = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> diagnosticCode
        }
        // Codes 6, 7 and 8 log at error level with data as the Throwable, so data must be a
        // Throwable or null here or the cast throws.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e(
                "ProfileInstaller",
                diagnosticCode,
                data as Throwable?
            )
        } else {
            Log.d("ProfileInstaller", diagnosticCode)
        }
        (target as ProfileInstallReceiver).setResultCode(resultCode)
    }

    override fun getPaddingStart(): Int {
        return (target as ExtendedFloatingActionButton).s0
    }

    override fun reserveEndViewTransition(
        group: ViewGroup,
        view: View
    ) {
        // Ignore
    }

    /**
     * The return type Nothing means this call only ends by an exception or cancellation; it keeps
     * collecting version arrays into collector.
     */
    suspend fun collect(collector: VersionCollector): Nothing {
        (target as VersionStateFlow).collect(collector)
    }

    /**
     * Tries connection plans until one succeeds or the call is canceled. A ready plan returns at
     * once. Otherwise TCP is tried first, and TLS is tried only if TCP gave neither a follow-up
     * plan nor an error. A follow-up plan is pushed to the front of deferredPlans, so the loop
     * tries it next.
     */
    override fun find(): PooledConnection {
        // The first IOException is kept and later ones are attached to it as suppressed, so the
        // error finally thrown lists every failed attempt.
        var iOException: IOException? = null
        while (!(target as ConnectionPlanner).call.canceled) {
            try {
                val plan = (target as ConnectionPlanner).plan()
                if (!plan.isReady()) {
                    var result = plan.connectTcp()
                    if (result.nextPlan == null && result.throwable == null) {
                        result = plan.connectTlsEtc()
                    }
                    val nextPlan = result.nextPlan
                    val failure = result.throwable
                    if (failure != null) {
                        throw failure
                    }
                    if (nextPlan != null) {
                        (target as ConnectionPlanner).deferredPlans.addFirst(nextPlan)
                        continue
                    }
                }
                return plan.handleSuccess()
            } catch (e2: IOException) {
                if (iOException == null) {
                    iOException = e2
                } else {
                    InteropUtils.addSuppressed(iOException, e2)
                }
                // When hasNext(null) is false, no plans remain and the first failure is thrown;
                // otherwise the loop tries again.
                if (!(target as ConnectionPlanner).hasNext(null)) {
                    throw iOException
                }
            }
        }
        // Reached only when cancellation is seen at the top of the loop.
        throw IOException("Canceled")
    }

    /**
     * Events with an empty or null app id are dropped. They are logged as errors only when the
     * worker has a measurement service. Other events are posted to the worker's scheduler as an
     * EventTask rather than handled here.
     */
    override fun onEvent(appId: String?, params: Bundle?, eventName: String?) {
        val worker = target as UploadWorker
        if (TextUtils.isEmpty(appId)) {
            val service = worker.measurementService
            if (service != null) {
                val logger = service.logger
                MeasurementService.checkInitialized(logger)
                logger.error.f(eventName, "AppId not known when logging event")
            }
            return
        }
        worker.getScheduler().post(EventTask(this, appId, eventName, params))
    }

    /**
     * Kind 9 always returns true; other kinds return whether drawer.c was called.
     */
    override fun perform(view: View): Boolean {
        when (kind) {
            9 -> {
                val pager = view as ViewPager2
                val provider = target as PageAccessibilityProvider
                // The index comes from the pager passed in, but the call goes to the provider's
                // pager; with currentItem 3, c receives 2, and only when ownerPager.P is true.
                val item = pager.currentItem - 1
                val ownerPager = provider.viewPager as ViewPager2
                if (ownerPager.P) {
                    ownerPager.c(item, true)
                }
                return true
            }

            else -> {
                val drawer = target as DrawerLayout
                val closed: Boolean
                // drawer.c(view, true) runs only when DrawerLayout.n(view) holds and
                // drawer.i(view) is not 2.
                if (DrawerLayout.n(view) && drawer.i(view) != 2) {
                    closed = true
                    drawer.c(view, true)
                } else {
                    closed = false
                }
                return closed
            }
        }
    }

    /**
     * Each call cancels the pending resetRunnable before posting it again, so only the latest
     * message's 2000 ms delay counts. If helpText is null, the text is skipped but the delay still
     * restarts.
     */
    override fun n(ra: Any?) {
        val sequence = ra as CharSequence?
        val dialog = target as FingerprintDialog
        val handler = dialog.handler
        val runnable = dialog.resetRunnable
        handler.removeCallbacks(runnable)

        dialog.helpText?.let { progressText: TextView ->
            progressText.text = sequence
        }

        handler.postDelayed(runnable, 2000L)
    }

    override fun setVisibility(visibility: Int) {
        (target as View).visibility = visibility
    }

    /**
     * Success half matching C. Kind 4 logs success and, only when el.Ra is on, reports an sgs
     * event and sets webViewInitialized, which stops further retries in C. Other kinds cast the
     * result to SignalWebView and deliver it to the native callback under its lock.
     */
    override fun t(o: Any?) {
        when (kind) {
            4 -> {
                AdLog.debug("Initialized webview successfully for SDKCore.")
                if (AdsFlags.instance.settings.getValue(el.Ra) as Boolean) {
                    val generator = target as SignalGenerator
                    val pairs = arrayOf(
                        Pair("se", "query_g"),
                        Pair("ad_format", "BANNER"),
                        Pair("rtype", 6.toString()),
                        Pair("scar", "true"),
                        Pair("sgi_rn", generator.initRetryCount.get().toString())
                    )
                    n_2.O(generator.eventReporter, "sgs", *pairs)
                    generator.webViewInitialized.set(true)
                }
            }

            else -> {
                val nativeCallback: xo1 = target as u80
                val webView = o as SignalWebView
                synchronized(nativeCallback) {
                    nativeCallback.C1(xw0(19, webView))
                }
            }
        }
    }

    /**
     * Picks a logger from eventType: 1 debug, 2 error, 4 verbose, 5 warning, anything else info.
     * For 2 and 5, isAuto picks the local variant first; otherwise a false collectAdId picks the
     * unmonitored one. For example, type 5 with isAuto false and collectAdId false uses
     * unmonitoredWarn.
     */
    fun logEvent(eventType: Int, eventTitle: String?, content: List<Any?>, isAuto: Boolean, collectAdId: Boolean) {
        val component: ServiceComponent = target as LogBridge
        val logger = (component.service as MeasurementService).logger
        MeasurementService.checkInitialized(logger)
        val eventLogger: xr = when (eventType) {
            1 -> logger.debug
            2 -> if (isAuto) {
                logger.localError
            } else if (!collectAdId) {
                logger.unmonitoredError
            } else {
                logger.error
            }
            4 -> logger.verbose
            5 -> if (isAuto) {
                logger.localWarn
            } else if (!collectAdId) {
                logger.unmonitoredWarn
            } else {
                logger.warn
            }
            else -> logger.info
        }
        // One to three content values are passed as arguments. An empty list, or one with more
        // than three items, logs the title alone and drops the content.
        when (content.size) {
            1 -> eventLogger.f(content[0], eventTitle)
            2 -> eventLogger.g(content[0], content[1], eventTitle)
            3 -> eventLogger.h(eventTitle, content[0], content[1], content[2])
            else -> eventLogger.e(eventTitle)
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Encodes consent as "1" followed by one source code per ConsentType in enum order.
            // Types with no entry use UNSET's code.
            20 -> {
                val sb = StringBuilder("1")
                for (type in ConsentType.values()) {
                    var source = (target as EnumMap<*, *>)[type] as ConsentSource?
                    if (source == null) {
                        source = ConsentSource.UNSET
                    }
                    sb.append(source.code)
                }
                sb.toString()
            }
            else -> {
                super.toString()
            }
        }
    }

    /**
     * Reflection cache for GhostView. Each Ready flag records that the matching lookup was
     * attempted, not that it succeeded.
     */
    companion object {
        @JvmField
        var ghostAddMethod: Method? = null

        @JvmField
        var ghostRemoveMethod: Method? = null

        @JvmField
        var ghostViewClass: Class<*>? = null

        @JvmField
        var ghostAddReady = false

        @JvmField
        var ghostViewReady = false

        @JvmField
        var ghostRemoveReady = false

        @JvmStatic
        fun loadGhostViewClass() {
            // ghostViewReady is set even when the class is missing, so the lookup is not repeated
            // and ghostViewClass stays null.
            if (!ghostViewReady) {
                try {
                    ghostViewClass = Class.forName("android.view.GhostView")
                } catch (e: ClassNotFoundException) {
                    Log.i(
                        "GhostViewApi21",
                        "Failed to retrieve GhostView class",
                        e
                    )
                }
                ghostViewReady = true
            }
        }
    }

    /**
     * Adds one to the counter at each index found in tableIds, so [0, 5, 2] with ids {2} becomes
     * [0, 5, 3]. Ids outside the array are ignored, and an empty set does nothing.
     */
    fun bumpTableVersions(tableIds: Set<Int>) {
        if (tableIds.isNotEmpty()) {
            val versionFlow = target as VersionStateFlow
            var current: Any?
            var updated: IntArray
            // Compare-and-set loop: retry until no concurrent update slipped in between.
            do {
                current = versionFlow.getValue()
                val versions = current as IntArray
                val length = versions.size
                // A new array is built on each pass, so current stays unchanged for the comparison
                // in compareAndSet.
                updated = IntArray(length)
                for (i in 0 until length) {
                    updated[i] = if (tableIds.contains(i)) versions[i] + 1 else versions[i]
                }
                if (current == null) {
                    current = NullSurrogate.NULL
                }
            } while (!versionFlow.compareAndSet(current, updated))
        }
    }

    /**
     * Shows a non-cancelable failure dialog only when the fragment is added to a live activity,
     * consent is still required and the user is not ad-free. When consentInfo.d() is false, the
     * status counts as 0, so nothing is shown.
     */
    fun showConsentFailedDialog() {
        val fragment = target as DashboardFragment
        val consentInfo = fragment.consentManager.consentInformation as z2_2
        // Consent status 2 means consent is still required.
        val consentRequired = (if (!consentInfo.d()) 0 else consentInfo.a.b.getInt("consent_status", 0)) == 2
        if (fragment.isAdded() && fragment.getActivity() != null && !fragment.getActivity()!!.isFinishing && consentRequired && !fragment.isAdFree) {
            val context = fragment.hostContext
            val preferences = fragment.preferences
            val theme = WeightCalculator.getDialogTheme(preferences)
            val builder = ThemedDialogBuilder(context, theme)
            val params = builder.params as DialogParams
            params.cancelable = false
            params.title = fragment.hostContext.getString(R.string.dialog_gdpr_title_failed)
            params.message = fragment.hostContext.getString(R.string.dialog_gdpr_failed)
            builder.setPositiveButton(fragment.hostContext.getString(R.string.done), DismissClickListener(1))
            builder.show()
        }
    }

    /**
     * The visit count is stored again on every call, whether or not a dialog appears. Stored 4
     * gives visit 5, which asks; stored 5 gives 6, which does not. The dialog also needs consent
     * status 2, no consent form already showing and a live activity.
     */
    fun maybeShowConsentDialog() {
        val fragment = target as DashboardFragment
        val visitCount = fragment.preferences.getInt("consentVisitCount", 0) + 1
        // Ask on the first visit and then on every fifth one.
        if (!fragment.isAdFree && (visitCount == 1 || visitCount % 5 == 0)) {
            val consentInfo = fragment.consentManager.consentInformation as z2_2
            if ((if (!consentInfo.d()) 0 else consentInfo.a.b.getInt("consent_status", 0)) == 2 && !fragment.consentManager.isFormShowing() && fragment.isAdded()
                && fragment.getActivity() != null && !fragment.getActivity()!!.isFinishing
            ) {
                val context = fragment.hostContext
                val preferences = fragment.preferences
                val theme = WeightCalculator.getDialogTheme(preferences)
                val builder = ThemedDialogBuilder(context, theme)
                val params = builder.params as DialogParams
                params.cancelable = false
                params.title = fragment.hostContext.getString(R.string.dialog_gdpr_title)
                params.message = fragment.hostContext.getString(R.string.dialog_gdpr_message)
                // The listener receives this holder, so it can reach the same fragment through
                // target.
                builder.setPositiveButton(fragment.hostContext.getString(R.string.done), ConsentClickListener(1, this))
                builder.show()
            }
        }
        // apply() saves the count without blocking the caller.
        fragment.preferences.edit().putInt("consentVisitCount", visitCount).apply()
    }

    /**
     * Does nothing when the value read from x or the scale type is null. A RemoteException from
     * the delegate is logged and not rethrown.
     */
    fun setMediaImageScaleType(scaleType: ImageView.ScaleType?) {
        val delegate: on? = (target as NativeAdView).x
        if (delegate != null && scaleType != null) {
            try {
                delegate.i1(DynamicWrapper(scaleType))
            } catch (e: RemoteException) {
                AdLog.warn("Unable to call setMediaViewImageScaleType on delegate", e)
            }
        }
    }

    /**
     * Maps an integer to a source: -30 TCF, -20 and 0 API, -10 MANIFEST, 30 INITIALIZATION,
     * anything else UNSET. The result replaces any earlier entry for the type.
     */
    fun setConsentSource(type: ConsentType, value: Int) {
        val source = when (value) {
            -30 -> ConsentSource.TCF
            -20 -> ConsentSource.API
            -10 -> ConsentSource.MANIFEST
            0 -> ConsentSource.API
            30 -> ConsentSource.INITIALIZATION
            else -> ConsentSource.UNSET
        }
        (target as EnumMap<ConsentType, ConsentSource>)[type] = source
    }

    /**
     * Replaces the entry for the type directly with the given source, with no mapping step.
     */
    fun setConsentValue(type: ConsentType, source: ConsentSource) {
        (target as EnumMap<ConsentType, ConsentSource>)[type] = source
    }

    // Stores supported values; primitive arrays are converted to boxed arrays.
    fun putBoxedArrays(map: HashMap<String, Any?>) {
        // Entries are written into target in the input map's iteration order. An unsupported value
        // throws partway through, and entries stored before it stay in target.
        for ((key, value) in map) {
            val values = target as LinkedHashMap<String, Any?>
            val boxedValue = if (value == null) {
                null
            } else {
                // Boxed scalars, String and object arrays are stored as they are, and null stays
                // null. Primitive arrays become boxed arrays, so IntArray [1, 2] is stored as
                // Array<Int> [1, 2]. Other types, such as Char or Short values, throw
                // IllegalArgumentException naming the key and type.
                val type = value::class
                when {
                    type == Boolean::class -> value
                    type == Byte::class -> value
                    type == Int::class -> value
                    type == Long::class -> value
                    type == Float::class -> value
                    type == Double::class -> value
                    type == String::class -> value
                    type == Array<Boolean>::class -> value
                    type == Array<Byte>::class -> value
                    type == Array<Int>::class -> value
                    type == Array<Long>::class -> value
                    type == Array<Float>::class -> value
                    type == Array<Double>::class -> value
                    type == Array<String>::class -> value
                    type == BooleanArray::class -> (value as BooleanArray).toTypedArray()
                    type == ByteArray::class -> (value as ByteArray).toTypedArray()
                    type == IntArray::class -> (value as IntArray).toTypedArray()
                    type == LongArray::class -> (value as LongArray).toTypedArray()
                    type == FloatArray::class -> (value as FloatArray).toTypedArray()
                    type == DoubleArray::class -> (value as DoubleArray).toTypedArray()
                    else -> throw IllegalArgumentException("Key $key has invalid type $type")
                }
            }
            values[key] = boxedValue
        }
    }
}
