/*
 * An activity that lets the user pick one main identity document, then opens `Microbl` with that
 * document's id. Documents whose ids are missing from the intent's accepted-id array are dimmed
 * and cannot be chosen; when that array is empty, all of them are accepted. The presenter calls
 * `setProgressValue`, `setDocList`, `initScreen` and `setCustomization` in that order on
 * ON_CREATE. The choice is kept both in `selectedIndex` and in `apiData.selectedDoc`, and
 * `setSelectedIndex` updates both. The dropdown list expands and collapses by animating its height
 * and alpha.
 */
package com.velvefen.passbase_sdk.ui.identity_document_check

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import com.airbnb.lottie.LottieAnimationView
import com.velvefen.passbase_sdk.R
import com.velvefen.passbase_sdk.data.APILog
import com.velvefen.passbase_sdk.data.apiCustomization
import com.velvefen.passbase_sdk.data.apiData
import com.velvefen.passbase_sdk.data.documents
import com.velvefen.passbase_sdk.data.globalLanguage
import com.velvefen.passbase_sdk.data.globalTheme
import com.velvefen.passbase_sdk.data.router
import com.velvefen.passbase_sdk.extension.delay
import com.velvefen.passbase_sdk.extension.dpToPx
import com.velvefen.passbase_sdk.extension.openPassbaseLink
import com.velvefen.passbase_sdk.extension.setNewProgress
import com.velvefen.passbase_sdk.extension.setOnClick
import com.velvefen.passbase_sdk.model.Document
import com.velvefen.passbase_sdk.model.Theme
import com.velvefen.passbase_sdk.model.Translate
import com.velvefen.passbase_sdk.ui.Customizer
import com.velvefen.passbase_sdk.ui.microblink.Microbl

@Suppress("DEPRECATION")
class IdentityDocumentScreen : AppCompatActivity(),
    IdentityDocumentView {

    internal lateinit var presenter: IdentityDocumentPresenter

    /**
     * Built once, when the activity is constructed. Its order fixes the indices used by
     * `selectedIndex`, by the row border array and by the click closures.
     */
    private val docList: Array<Document> = documents.filter { it.isMainDoc }.toTypedArray()
    /**
     * Change this only through `setSelectedIndex`, so that `apiData.selectedDoc` stays in step
     * with it.
     */
    private var selectedIndex = 0

    companion object {
        /**
         * Does nothing when `context` is null. `intentValue` holds the accepted document ids that
         * `initDocList` reads; an empty array means every main document is accepted.
         */
        fun start(context: Context?, intentValue: Array<String>) {
            context?.startActivity(
                Intent(context, IdentityDocumentScreen::class.java).putExtra(
                    "INTENT_KEY_IDENTITY_DOCS", intentValue
                )
            )
        }
    }

    internal fun goToMicroblink() {
        // An unavailable document never starts the next screen.
        if (!docList[selectedIndex].isAvailable) return

        startActivity(
            Intent(
                this,
                Microbl::class.java
            ).putExtra("INTENT_KEY_DOC_ID", docList[selectedIndex].id)
        )
    }

    private fun initDocList() {
        APILog().addToFileLog("IdentityDocumentScreen initDocList")
        // This local `docList` shadows the field. It holds the accepted id strings, while
        // `this.docList` holds the `Document` objects.
        val docList = (intent.getStringArrayExtra("INTENT_KEY_IDENTITY_DOCS") ?: arrayOf())

        // Tapping the selector opens the list, and tapping the document area collapses it.
        findViewById<View>(R.id.passbase_select_document_selector_parent)!!.setOnClickListener {
            APILog().addToFileLog("IdentityDocumentScreen click on document selector parent")
            showDocList(true)
        }
        findViewById<View>(R.id.passbase_select_document_parent)!!.setOnClickListener {
            APILog().addToFileLog("IdentityDocumentScreen click on select document parent")
            showDocList(false)
        }

        val itemList = mutableListOf<View>()

        val listView =
            findViewById<LinearLayout>(R.id.passbase_select_document_table_in_scroll)!!

        val vi = baseContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        var arrViewDocBorder = arrayOf<ImageView>()

        var index = 0

        for (document in this.docList) {

            // The post-increment leaves `index` one ahead of `indextmp`, which is why the check
            // below compares `index - 1`. `indextmp` is captured for the click handler.
            val indextmp = index++
            document.isAvailable =
                if (docList.isNotEmpty()) (document.id in docList) else true

            val convertView = vi.inflate(R.layout.document_item_passbase, null)
            listView.addView(convertView)
            itemList.add(convertView)

            val nameSuperText =
                convertView.findViewById<TextView>(R.id.passbase_adapter_doc_name)!!
            val imageView =
                convertView.findViewById<LottieAnimationView>(R.id.passbase_adapter_doc_image)!!
            val border = convertView.findViewById<ImageView>(R.id.passbase_adapter_doc_border)!!

            // Unavailable rows are drawn at 35% opacity, and " " plus the not-accepted string is
            // appended to their name.
            if (!document.isAvailable) convertView.alpha = 0.35f
            nameSuperText.setTextColor(apiCustomization.getInputTextColor(this))

            arrViewDocBorder += border

            var docName = document.name(this)
            if (!document.isAvailable) {
                docName += " " + getString(R.string.not_accepted)
            }
            nameSuperText.text = docName

            imageView.setAnimation(if (globalTheme == Theme.WHITE) document.iconResDropdown else document.iconResDropdownDark)

            border.visibility = View.GONE
            // Only row 0 shows its border at first, since `selectedIndex` starts at 0. The loop
            // after this one moves the border to the first available document.
            if (index - 1 == selectedIndex) {
                border.visibility = View.VISIBLE
            }

            // Taps on unavailable rows are ignored and leave the list open.
            convertView.setOnClickListener {
                APILog().addToFileLog("IdentityDocumentScreen click on ${document.id} isAvailable ${document.isAvailable}")
                if (document.isAvailable) {

                    // All borders are hidden first, so only the tapped row's border stays visible.
                    for (item in arrViewDocBorder) {
                        item.visibility = View.GONE
                    }
                    border.visibility = View.VISIBLE
                    setSelectedIndex(indextmp)

                    // Moving the row to the top means child positions in the layout no longer
                    // match `docList` indices. Selection therefore relies on `indextmp` and the
                    // border array, which keep the original order.
                    moveViewInList(convertView)

                    showDocList(false)
                }
            }
        }

        // The first available document becomes the initial choice. Example: [A unavailable, B, C]
        // gives `selectedIndex` 1, with B moved to the top. If none is available, `selectedIndex`
        // stays 0.
        var isSelected = false
        for ((i, doc) in this.docList.withIndex()) {
            if (doc.isAvailable && !isSelected) {
                isSelected = true
                setSelectedIndex(i)
                moveViewInList(itemList[i])
                for (item in arrViewDocBorder) {
                    item.visibility = View.GONE
                }
                arrViewDocBorder[selectedIndex].visibility = View.VISIBLE
            }
        }

        // The collapsed header shows the selected document's icon, for the current theme, and its
        // name.
        val iconselector = findViewById<LottieAnimationView>(R.id.passbase_select_document_icon)!!
        iconselector.setAnimation(if (globalTheme == Theme.WHITE) this.docList[selectedIndex].iconResDropdown else this.docList[selectedIndex].iconResDropdownDark)
        iconselector.playAnimation()
        findViewById<TextView>(R.id.passbase_select_document_txt)!!.text =
            this.docList[selectedIndex].name(this)
    }

    private fun logStartScreen() {
        APILog().logStartScreen("identity_document_check")
    }

    /**
     * Removing and re-adding at index 0 puts the chosen row first, where the scroll reset in
     * `showDocList` shows it.
     */
    internal fun moveViewInList(view: View) {
        val listView =
            findViewById<LinearLayout>(R.id.passbase_select_document_table_in_scroll)
        listView!!.removeView(view)
        listView!!.addView(view, 0)
    }

    internal fun setSelectedIndex(value: Int) {
        apiData.selectedDoc = docList[value]
        selectedIndex = value
    }

    /**
     * `true` expands the list and `false` collapses it, refreshing the header from `selectedIndex`
     * each time.
     */
    internal fun showDocList(value: Boolean) {
        if (value) {
            APILog().addToFileLog("IdentityDocumentScreen hide doc list")
        } else {
            APILog().addToFileLog("IdentityDocumentScreen show doc list")
        }
        val viewToHide: View = findViewById<View>(R.id.passbase_select_document_table)!!

        // Collapsing a list whose height is already 0 is skipped. Expanding always runs.
        if (viewToHide.layoutParams.height == 0 && !value) return

        findViewById<NestedScrollView>(R.id.passbase_select_document_table_scroll)!!.scrollTo(0, 0)


        val iconselector = findViewById<LottieAnimationView>(R.id.passbase_select_document_icon)
        iconselector!!.setAnimation(if (globalTheme == Theme.WHITE) this.docList[selectedIndex].iconResDropdown else this.docList[selectedIndex].iconResDropdownDark)
        iconselector!!.playAnimation()
        findViewById<TextView>(R.id.passbase_select_document_txt)!!.text =
            this.docList[selectedIndex].name(this)

        // When expanding, alpha runs from 0 to 1 over 300 ms after a 100 ms delay. When
        // collapsing, it runs from 1 to 0 over 200 ms with no delay.
        val animator = if (value) ValueAnimator.ofFloat(0f, 1f)
        else ValueAnimator.ofFloat(1f, 0f)
        animator.duration = if (value) 300 else 200
        animator.startDelay = if (value) 100 else 0
        animator.addUpdateListener { animation ->
            val alpha = animation.animatedValue as Float
            viewToHide.alpha = alpha
        }
        animator.start()

        val layoutParams = viewToHide.layoutParams
        // Each row gets 64 dp; for example, 5 documents give 320 dp, converted by `dpToPx`. The
        // height is animated over 300 ms between 0 and that value.
        val count = docList.size * 64

        val heightAnimator = if (value) ValueAnimator.ofInt(0, dpToPx(count))
        else ValueAnimator.ofInt(dpToPx(count), 0)
        heightAnimator.duration = 300
        heightAnimator.addUpdateListener { animation ->
            layoutParams.height = animation.animatedValue as Int
            viewToHide.layoutParams = layoutParams
        }
        heightAnimator.start()

        val arrow = findViewById<View>(R.id.passbase_select_document_selector_parent)!!
        // The selector arrow fades out over 50 ms once the 300 ms height change is done. On
        // collapse, its alpha is set straight to 1 before that call, so it shows at once.
        val alphaTmp = if (value) 0.0f else 1.0f
        if (!value)
            arrow.alpha = alphaTmp
        arrow.animate()
            .setDuration(50)
            .alpha(alphaTmp)
            .setStartDelay(300)
            .start()
    }

    // ====================   override methods  =========================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter needs `lifecycle` before `init`, since `init` registers its observer
        // there.
        presenter = IdentityDocumentPresenter(this)
        presenter.lifecycle = lifecycle
        presenter.init()
        // The presenter's ON_CREATE callbacks look up views by id, so they rely on that event
        // being dispatched after this layout is set.
        setContentView(R.layout.activity_select_document_passbase)

        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)

        addActivityToFinishFlow()
    }

    fun addActivityToFinishFlow() {
        router.addActivity(this)
    }

    override fun setGlobalLanguage() {
        Translate.setLocale(this, globalLanguage)
    }

    override fun initScreen() {
        // Clears the main documents in `apiData`, opens `Microbl` if the selected document is
        // available, then collapses the list after a delay.
        findViewById<View>(R.id.passbase_select_document_action)!!.setOnClick {
            presenter.removeMainDoc()
            APILog().addToFileLog("IdentityDocumentScreen click on select document action")
            goToMicroblink()
            delay { showDocList(false) }
        }

        findViewById<View>(R.id.passbase_select_document_finish)!!.setOnClick {
            APILog().addToFileLog("IdentityDocumentScreen click on finish")
            presenter.finish()
        }

        findViewById<View>(R.id.passbase_select_document_back)!!.setOnClick {
            APILog().addToFileLog("IdentityDocumentScreen click on back")
            onBackPressed()
        }
        openPassbaseLink(R.id.passbase_select_document_title)

        // The router decides whether the back button is shown.
        router.showBackBtnOnScreen(this, R.id.passbase_select_document_back)
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        APILog().addToFileLog("IdentityDocumentScreen onBackPressed called")
        // The back press goes ahead only when the router allows it; otherwise nothing happens. The
        // lint suppression above covers calling `super` conditionally.
        if (router.getTryOnBackPressed()) {
            router.backStep("identity_document_check")
            super.onBackPressed()
            overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out)
        }
    }

    override fun setCustomization() {
        APILog().addToFileLog("IdentityDocumentScreen setCustomization")
        Customizer.setCustomize(this)
        router.showAnimationAfterStartAnimation(
            this,
            R.id.passbase_select_document_parent
        )
    }

    override fun onStart() {
        super.onStart()
        logStartScreen()
    }

    /**
     * The router supplies both values, which may be null, and `setNewProgress` receives them
     * unchanged.
     */
    override fun setProgressValue(previousProgress: Int?, currentProgress: Int?) {
        APILog().addToFileLog("IdentityDocumentScreen setProgressValue from $previousProgress to $currentProgress")
        val progressBar =
            findViewById<View>(R.id.passbase_select_document_progress) as ProgressBar
        progressBar.setNewProgress(
            previousProgress, currentProgress
        )
    }

    override fun setDocList() {
        initDocList()
    }
}
