/*
 * Runs a consent check through the User Messaging Platform and sends a decision to the calling
 * activity through ConsentPrompter.onConsentDecided. requestConsent resets the shared flags and
 * starts an asynchronous consent info update. It may also report at once from stored consent. The
 * success listener then either reports itself or loads the consent form, and ConsentFormCallback
 * reports when that form is dismissed. The failure listener reports for types other than 3. All
 * steps read and write the four top-level flags, so a new request overwrites the state of any
 * earlier request still in flight.
 */
package app.consent

import adconfig.AdConfig
import adsdk.AdInitializer
import android.app.Activity
import android.preference.PreferenceManager
import android.util.Log
import appopen.AppOpenAdManager
import appstartup.AppContextHolder
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import app.util.AppUtils
import java.lang.ref.WeakReference

object ConsentManager {

    /**
     * True while a decision is still owed after the update. It is set when stored consent did not
     * allow ads, and cleared when a listener reports, when the type 1 form is shown, or when the
     * update fails.
     */
    var consentPending = false
    /**
     * Last value read from ConsentInformation.canRequestAds. It survives between requests, which
     * lets the type 2 shortcut in requestConsent skip the update.
     */
    var canRequestAds = false
    /**
     * Set just before a decision is sent, and checked so that types other than 3 are reported at
     * most once until requestConsent clears it.
     */
    var consentHandled = false
    /**
     * Set only when the type 1 path loads the form; requestConsent clears it before each full
     * request.
     */
    var formShowing = false

    /**
     * Must be implemented by the Activity passed to requestConsent. Callbacks reach it by casting
     * the activity, so an activity that does not implement it gets no decision.
     */
    interface ConsentPrompter {
        /**
         * Read only for type 1; a value above 80 skips the consent form.
         */
        fun getWaitSeconds(): Int
        fun onConsentDecided(adsAllowed: Boolean)
    }

    /**
     * The prompter must itself be an Activity; otherwise the call returns without doing anything.
     */
    fun requestConsent(prompter: ConsentPrompter, consentType: Int) {
        val activity = prompter as? Activity ?: return
        // Cleared before the type 2 shortcut, so the shortcut's showPrompt call always reports.
        consentHandled = false
        // Example: a type 2 request made after an earlier request found canRequestAds true reports
        // adsAllowed = true at once, with no new consent update.
        if (consentType == 2 && canRequestAds) {
            showPrompt(activity = activity, consentInformation = null, consentType = consentType)
            return
        }
        consentPending = false
        formShowing = false
        consentHandled = false
        val consentParams = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()
        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        // The listeners hold only weak references, so a pending update does not keep the activity
        // alive. They run later, after the code below has finished.
        consentInformation.requestConsentInfoUpdate(
            activity,
            consentParams,
            ConsentUpdateSuccessListener(activity, consentInformation, consentType),
            ConsentUpdateFailureListener(activity, consentInformation, consentType)
        )
        // Read right after the update call, so it reflects consent already stored on the device,
        // not the result of this update.
        canRequestAds = consentInformation.canRequestAds()
        if (canRequestAds) {
            // Stored consent already allows ads, so every type reports now; the success listener
            // then reports again only for type 3.
            showPrompt(activity, consentInformation, consentType)
        } else {
            // Tells the success listener that nothing has been reported yet, so it must report
            // when the update finishes.
            consentPending = true
        }
        if (AppUtils.debugEnabled) {
            Log.d(
                "GDPR",
                "step 0 -> -> canRequest: $canRequestAds"
            )
        }
    }

    // Type 3 always reports back; other types report only once per request.
    fun showPrompt(
        activity: Activity,
        consentInformation: ConsentInformation?,
        consentType: Int
    ) {
        // Example: type 1 or 2 gives adsAllowed = true whatever the consent state. Type 3 gives
        // true only when privacy options are REQUIRED, and false when consentInformation is null.
        if (consentType == 3 || !consentHandled) {
            // A finishing activity returns before consentHandled is set, so the request is not
            // marked handled.
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
            val adsAllowed = (consentType != 3) || (consentInformation?.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED)
            // Set even when the activity is not a ConsentPrompter and no decision is delivered.
            consentHandled = true
            (activity as? ConsentPrompter)?.onConsentDecided(adsAllowed)
        }
    }

    /**
     * Runs when the update succeeds. It does nothing if either weak reference was cleared or the
     * activity is finishing.
     */
    class ConsentUpdateSuccessListener(
        activity: Activity,
        consentInformation: ConsentInformation,
        val consentType: Int
    ) :
        ConsentInformation.OnConsentInfoUpdateSuccessListener {
        var activityRef: WeakReference<Activity>? = WeakReference(activity)
        var consentInfoRef: WeakReference<ConsentInformation>? = WeakReference(consentInformation)
        override fun onConsentInfoUpdateSuccess() {
            activityRef?.get()?.let { activity ->
                consentInfoRef?.get()?.let { info ->
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        // Replaces the value read synchronously in requestConsent with the updated
                        // one.
                        canRequestAds = info.canRequestAds()
                        if (AppUtils.debugEnabled) {
                            Log.d("GDPR", "step 1 success canRequest: $canRequestAds")
                        }
                        if (canRequestAds) {
                            // consentPending is false when requestConsent already reported, so
                            // types 1 and 2 are not reported again; type 3 reports again with the
                            // fresh info.
                            if (consentPending || consentType == 3) {
                                showPrompt(activity, info, consentType)
                                consentPending = false
                            }
                        } else {
                            // A missing isAgree key counts as not agreed, so showPrivacy defaults
                            // to true. The flag is passed on to ConsentFormCallback, which then
                            // decides whether the consent result reaches the ad setup.
                            val showPrivacy = !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isAgree", false)
                            if (showPrivacy) {
                                if (AppUtils.debugEnabled) {
                                    Log.d("GDPR", "step 1 no show privacy")
                                }
                                PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getInstance().context).edit().putBoolean(
                                        "can_show_privacy", false
                                    ).apply()
                            }
                            when (consentType) {
                                1 -> {
                                    val delaySecond = (activity as? ConsentPrompter)?.getWaitSeconds() ?: 0
                                    // Example: a wait of 90 seconds skips the form and reports
                                    // adsAllowed = true if still pending. A wait of 80 or less, or
                                    // 0 from an activity that is not a prompter, shows the form.
                                    if (delaySecond > 80) {
                                        if (AppUtils.debugEnabled) {
                                            Log.d("GDPR", "step 1 GDPR wait out time")
                                        }
                                        if (consentPending) {
                                            showPrompt(activity, info, consentType)
                                            consentPending = false
                                        }
                                    } else {
                                        if (AppUtils.debugEnabled) {
                                            Log.d("GDPR", "step 1 GDPR load and show form")
                                        }
                                        // Cleared because the decision now comes from
                                        // ConsentFormCallback when the form is dismissed.
                                        consentPending = false
                                        formShowing = true
                                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                            activity,
                                            ConsentFormCallback(
                                                activity = activity,
                                                consentInformation = info,
                                                showPrivacy = showPrivacy,
                                                consentType = consentType
                                            )
                                        )
                                    }
                                }

                                else -> {
                                    // Other types show the form without clearing consentPending or
                                    // setting formShowing.
                                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                        activity,
                                        ConsentFormCallback(
                                            activity = activity,
                                            consentInformation = info,
                                            showPrivacy = showPrivacy,
                                            consentType = consentType
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles dismissal of the consent form, with or without a FormError, and reports with the
     * same rule as showPrompt.
     */
    class ConsentFormCallback(
        activity: Activity,
        consentInformation: ConsentInformation,
        val showPrivacy: Boolean,
        val consentType: Int
    ) :
        ConsentForm.OnConsentFormDismissedListener {
        var activityRef: WeakReference<Activity>? = WeakReference(activity)
        var consentInfoRef: WeakReference<ConsentInformation>? = WeakReference(consentInformation)
        override fun onConsentFormDismissed(formError: FormError?) {
            activityRef?.get()?.let { activity ->
                if (!activity.isFinishing && !activity.isDestroyed) {
                    consentInfoRef?.get()?.let { info ->
                        canRequestAds = info.canRequestAds()
                        if (AppUtils.debugEnabled) {
                            Log.d(
                                "GDPR",
                                String.format(
                                    "step 2 info-> %s: %s , canRequest: $canRequestAds",
                                    formError?.errorCode,
                                    formError?.message
                                )
                            )
                        }
                        // The result goes to AdConfig only when the user has not agreed through
                        // isAgree. The ad SDK and the re-engage ad start only when ads are
                        // allowed.
                        if (showPrivacy) {
                            AdConfig.canRequestAds = canRequestAds
                            if (AdConfig.canRequestAds) {
                                AdInitializer.initialize(AppContextHolder.getInstance().context)
                                AppOpenAdManager.initReEngageAd()
                            }
                        }
                        // Uses the refreshed info, so for type 3 adsAllowed is true only when
                        // privacy options are REQUIRED.
                        if (consentType == 3 || !consentHandled) {
                            if (activity.isFinishing || activity.isDestroyed) {
                                return
                            }
                            val adsAllowed = (consentType != 3) || (info.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED)
                            consentHandled = true
                            (activity as? ConsentPrompter)?.onConsentDecided(adsAllowed)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs when the consent update fails. It returns silently if either weak reference was cleared
     * or the activity is gone.
     */
    class ConsentUpdateFailureListener(
        activity: Activity,
        consentInformation: ConsentInformation,
        val consentType: Int
    ) :
        ConsentInformation.OnConsentInfoUpdateFailureListener {
        var activityRef: WeakReference<Activity>? = WeakReference(activity)
        var consentInfoRef: WeakReference<ConsentInformation>? = WeakReference(consentInformation)
        override fun onConsentInfoUpdateFailure(requestConsentError: FormError) {
            val activity = activityRef?.get() ?: return
            val info = consentInfoRef?.get() ?: return
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
            if (AppUtils.debugEnabled) {
                Log.e(
                    "GDPR",
                    String.format(
                        "step 2 fail info %s: %s",
                        requestConsentError.errorCode,
                        requestConsentError.message
                    )
                )
            }
            // A failed manual request (type 3) does not report back.
            if (consentType != 3 && !consentHandled && !activity.isFinishing && !activity.isDestroyed) {
                // consentType is never 3 inside this branch, so adsAllowed is always true here.
                val adsAllowed = (consentType != 3) || (info.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED)
                consentHandled = true
                (activity as? ConsentPrompter)?.onConsentDecided(adsAllowed)
            }
            // Reached on every path past the early returns, so a failed update leaves no decision
            // pending.
            consentPending = false
        }

    }
}
