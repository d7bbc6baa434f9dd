/*
 * Picks one of three setup sheet implementations from the remote "activate_pop_style" value and
 * routes show, visibility checks and step updates to the one it created. Each call to show builds
 * a new fragment with the same step and theme-name arguments and stores a reference to it.
 * isShowing and updateStep then use that stored reference. Before any call to show, isShowing
 * returns false and updateStep does nothing.
 */
package setup

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import remoteconfig.RemoteConfig

class SetupDialogController {

    // "1" and "2" pick the step fragments, anything else the default dialog
    @get:JvmName("lazyPopStyle")
    private val popStyle by lazy {
        // The value is read once per controller, so a later remote change cannot send isShowing or
        // updateStep to a different fragment type than the one show created.
        RemoteConfig.getString("activate_pop_style")
    }

    private val defaultStyle = "default"
    private val progressBar1 = "progress_bar1"
    private val progressBar2 = "progress_bar2"

    private var setupDialog: BottomSetupDialog? = null
    private var setupDialog1: SetupStepFragment? = null
    private var setupDialog2: SetupStepFragment2? = null

    fun isShowing(): Boolean {
        return when (getPopStyle()) {
            "1" -> {
                setupDialog1?.isSheetShowing() == true
            }

            "2" -> {
                setupDialog2?.isDisplayed() == true
            }

            else -> {
                setupDialog?.isSheetShowing() == true
            }
        }
    }

    fun getPopStyle(): String {
        return popStyle
    }

    fun show(step: Int, manager: FragmentManager, themeName: String?) {
        when (getPopStyle()) {
            "1" -> {
                setupDialog1 = SetupStepFragment().apply {
                    // These keys match what BottomSetupDialog reads in setupListeners, and all
                    // three branches use the same keys.
                    arguments = Bundle().apply {
                        putInt("key_setup_value", step)
                        putString("key_theme_name", themeName)
                    }
                }
                setupDialog1?.showSheet(manager, "BottomSetUp1Dialog")
            }

            "2" -> {
                setupDialog2 = SetupStepFragment2().apply {
                    arguments = Bundle().apply {
                        putInt("key_setup_value", step)
                        putString("key_theme_name", themeName)
                    }
                }
                setupDialog2?.display(manager, "BottomSetUp2Dialog")
            }

            else -> {
                setupDialog = BottomSetupDialog().apply {
                    arguments = Bundle().apply {
                        putInt("key_setup_value", step)
                        putString("key_theme_name", themeName)
                    }
                }
                setupDialog?.showSheet(manager, "BottomSetUpDialog")
            }
        }
    }

    fun updateStep(step: Int) {
        when (getPopStyle()) {
            "1" -> {
                setupDialog1?.updateSteps(step)
            }

            "2" -> {
                setupDialog2?.updateStep(step)
            }

            else -> {
                setupDialog?.setStep(step)
            }
        }
    }
}
