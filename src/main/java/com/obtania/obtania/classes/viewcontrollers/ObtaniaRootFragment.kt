/*
 * Open, empty Fragment subclass that other fragments can extend as a common base.
 */
package com.obtania.obtania.classes.viewcontrollers

import androidx.fragment.app.Fragment

open class ObtaniaRootFragment : Fragment()
