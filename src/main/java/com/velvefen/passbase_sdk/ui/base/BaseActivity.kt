/*
 * Base activity for SDK screens. onCreate inflates the subclass layout and applies the customized
 * font family to the content root. It then hides the keyboard and calls the initDependencies,
 * initView and doOnCreate hooks in that order. Last, it registers the activity with router. Each
 * lifecycle step is logged under one debug tag, together with the concrete class name.
 */
package com.velvefen.passbase_sdk.ui.base

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.velvefen.passbase_sdk.R
import com.velvefen.passbase_sdk.data.apiCustomization
import com.velvefen.passbase_sdk.data.router
import com.velvefen.passbase_sdk.extension.hideKeyboard
import com.velvefen.passbase_sdk.model.Font

internal abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        log("onCreate()")
        super.onCreate(savedInstanceState)
        // The slide animation is set before the layout is inflated, so it covers the screen's
        // entry.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        setContentView(getLayRes())
        initDependencies()
        // android.R.id.content holds the layout set just above, so this lookup must come after
        // setContentView. The ViewGroup check guards the font pass.
        val contentView: View = findViewById(android.R.id.content)!!
        if (contentView is ViewGroup) Font.forLayout(contentView, apiCustomization.fontFamily)
        contentView.hideKeyboard(this)
        // The hooks run after the layout exists, so initView can look up child views.
        initView(contentView)
        doOnCreate(savedInstanceState)
        router.addActivity(this)
    }

    private fun log(message: String) {
        Log.d("LIFECYCLE_A", "${javaClass.simpleName}\t$message")
    }

    @LayoutRes
    abstract fun getLayRes(): Int

    open fun doOnCreate(savedInstanceState: Bundle?) {
    }

    open fun initDependencies() {}

    open fun initView(view: View) {}

    override fun onDestroy() {
        super.onDestroy()
        log("onDestroy()")
    }

    override fun onStart() {
        super.onStart()
        log("onStart()")
    }

    override fun onStop() {
        super.onStop()
        log("onStop()")
    }

    companion object
}
