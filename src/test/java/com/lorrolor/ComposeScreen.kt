package com.lorrolor

import android.app.Activity
import android.content.Intent
import android.view.Choreographer
import android.view.MotionEvent
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import org.robolectric.Robolectric
import org.robolectric.util.ReflectionHelpers
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowDialog
import android.os.Looper.getMainLooper
import android.os.SystemClock

/**
 * Reads and drives Compose screens under Robolectric, through the semantics of every Compose root
 * in the activity's window and in the latest dialog's.
 */
object ComposeScreen {

    /**
     * Starts the activity. Compose keeps the main thread's dispatcher for the whole JVM, while
     * Robolectric gives each test a new Choreographer and drops the main looper's queue: the
     * dispatcher is pointed at this test's Choreographer and its dispatches are scheduled anew.
     */
    fun <T : Activity> start(activityClass: Class<T>, intent: Intent? = null): T {
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        ReflectionHelpers.setField(main, "choreographer", Choreographer.getInstance())
        ReflectionHelpers.setField(main.frameClock, "choreographer", Choreographer.getInstance())
        ReflectionHelpers.setField(main, "scheduledTrampolineDispatch", false)
        ReflectionHelpers.setField(main, "scheduledFrameDispatch", false)
        main.dispatch(EmptyCoroutineContext, Runnable {})
        return Robolectric.buildActivity(activityClass, intent).setup().get()
    }

    /**
     * Runs the main looper's work of the next 100 ms of its clock, frames included, in at most
     * 2000 tasks (a focused text field keeps posting work).
     */
    fun idle() {
        val looper = shadowOf(getMainLooper())
        val end = SystemClock.uptimeMillis() + 100
        var tasks = 0
        while (tasks++ < 2000 && looper.nextScheduledTaskTime.toMillis() in 1..end) looper.runOneTask()
    }

    /** Gives the device's active network internet capability, or takes it away. */
    fun setOnline(online: Boolean) {
        val connectivityManager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
    }

    /** Idles the main looper until the condition holds (work off the main thread posts back to it), for 20 s at most. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            idle()
        }
    }

    @OptIn(ExperimentalComposeUiApi::class)
    fun nodes(activity: Activity): List<SemanticsNode> {
        idle()
        val roots = mutableListOf<ViewRootForTest>()
        fun walk(view: View) {
            if (view is ViewRootForTest) roots.add(view)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { walk(it) }
        val nodes = mutableListOf<SemanticsNode>()
        fun collect(node: SemanticsNode) {
            nodes.add(node)
            node.children.forEach { collect(it) }
        }
        roots.forEach {
            it.measureAndLayoutForTest()
            collect(it.semanticsOwner.unmergedRootSemanticsNode)
        }
        return nodes
    }

    /** The texts shown: text, field contents and content descriptions. */
    fun texts(activity: Activity): List<String> = nodes(activity).flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
    }

    /** Waits until the screen shows this text. */
    fun waitForText(activity: Activity, text: String) = waitFor { texts(activity).contains(text) }

    /** The node that shows this text (or description), or the clickable node that holds it. */
    fun find(activity: Activity, matches: (String) -> Boolean): SemanticsNode {
        val node = nodes(activity).first { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { matches(it.text) } ||
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any(matches)
        }
        var clickable: SemanticsNode? = node
        while (clickable != null && clickable.config.getOrNull(SemanticsActions.OnClick) == null) clickable = clickable.parent
        return clickable ?: node
    }

    fun click(activity: Activity, text: String) = click(activity) { it == text }

    fun click(activity: Activity, matches: (String) -> Boolean) {
        find(activity, matches).config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Clicks the text and returns the intent of the activity that the click started. */
    fun open(activity: Activity, text: String): Intent {
        click(activity, text)
        return shadowOf(activity).nextStartedActivity
    }

    /** Touches the text where it is shown (for text that takes taps through pointer input, not a click action). */
    fun tap(activity: Activity, text: String) {
        val node = find(activity) { it == text }
        val view = node.root!!.let { root -> (root as? ViewRootForTest)?.view ?: activity.window.decorView }
        val center = node.boundsInRoot.center
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, center.x, center.y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, center.x, center.y, 0))
        idle()
    }

    /** The text field whose label is this text. */
    fun field(activity: Activity, label: String): SemanticsNode {
        var node: SemanticsNode? = nodes(activity).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } }
        while (node != null && node.config.getOrNull(SemanticsActions.SetText) == null) node = node.parent
        return node!!
    }

    /** Types into the text field whose label is this text. */
    fun type(activity: Activity, label: String, value: String) {
        field(activity, label).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }
}
