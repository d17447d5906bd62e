/*
 * Shows the roaming status screen and decides, on each refreshStatus call, which views to show or
 * which other screen to open instead. Large screens get a reduced layout driven by the zone id and
 * pass-logic values. Other screens render the first one or two passes, an error box and a swipe
 * panel, and may redirect to the welcome, at-home or abroad-offer screens. The activity reads the
 * DataState, CarrierInfo and PassStore objects taken in onCreate and listens for three status
 * broadcast actions between onResume and onPause. Static helpers let outside code set its flags,
 * toggle the progress bar or complete a leave-PFU request.
 */
package de.meldalio.as.roamingmanager.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import de.meldalio.as.roamingmanager.R;
import de.meldalio.as.roamingmanager.service.ApolloCommunicationService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppSettings;
import unnamed.BaseMenuActivity;
import unnamed.CarrierInfo;
import unnamed.CarrierInfoProvider;
import unnamed.DataState;
import unnamed.DataStateFactory;
import unnamed.DialogFactory;
import unnamed.FaqLinkSpan;
import unnamed.StatusRouteTask;
import unnamed.Pass;
import unnamed.PassLogicState;
import unnamed.PassManagerProvider;
import unnamed.PassStore;
import unnamed.PassType;
import unnamed.RefreshTrigger;
import unnamed.RoamingUtils;
import unnamed.StatusBroadcastReceiver;
import unnamed.StatusDialogClickListener;
import unnamed.WebLinkSpan;

public class StatusActivity extends BaseMenuActivity {
  /**
   * Dialog ids passed to showDialog and resolved in onCreateDialog; an id without a case there
   * falls through to the superclass.
   */
  private static final int DIALOG_ID_CHECK_ROAMING = 1;
  private static final int DIALOG_ID_LEAVE_PFU = 4;

  /**
   * Guards the one-time setup at the end of onCreate; as an instance field it starts false for
   * every new activity instance, so that block runs once per instance.
   */
  private AtomicBoolean initialized = new AtomicBoolean(false);
  private DataState dataState;
  private CarrierInfo roamingState;
  private PassStore passLogic;
  /**
   * Set through setPassAccepted; read when choosing the status-unknown error and the waiting text
   * in the swipe panel.
   */
  private boolean passAccepted;
  private AppSettings settingsStore;
  /**
   * Set true through markPassUnavailable and reset in onCreate; only the large-screen branch of
   * refreshStatus reads it, to pick the pass-unavailable text.
   */
  private boolean passUnavailable = false;
  /**
   * Lets onPause unregister only after onResume actually registered; unregisterReceiver throws for
   * a receiver that is not registered, and onResume skips registering when the activity is
   * finishing.
   */
  private boolean receiverRegistered = false;
  private final BroadcastReceiver statusReceiver = new StatusBroadcastReceiver(this);

  @Override
  public void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    initSlidingMenu(R.layout.status_menu);
    showTitleBar(true);
    // These objects must be assigned before refreshStatus, which onResume calls next and which
    // dereferences them without null checks.
    dataState = DataStateFactory.getDataState(this);
    roamingState = CarrierInfoProvider.getInstance(this);
    passLogic = PassManagerProvider.getInstance(this);
    settingsStore = new AppSettings(this);

    new StatusRouteTask(this, this, getString(R.string.status_refreshing));

    if (initialized.compareAndSet(false, true)) {
      // Show the pop-up if we're roaming without data connection and data roaming isn't allowed.
      if (roamingState.isNetworkRoaming() && (!dataState.isConnected() && !dataState.isDataRoamingAllowed())) {
        showDialog(DIALOG_ID_CHECK_ROAMING);
      }

      if (!RoamingUtils.isLargeScreen(this)) {
        ApolloCommunicationService.startConfigurationRequest(this);
      }

      passUnavailable = false;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // With allowStartActivity false, the at-home redirect and the no-pass offer redirect of the
    // non-large-screen branch are suppressed here. The welcome, large-screen at-home and zone-one
    // redirects can still finish the activity, which the isFinishing check below catches.
    refreshStatus(false);
    if (!isFinishing()) {
      // Hides the top progress bar until updateProgress shows it again.
      setProgressVisible(false);
      // Start listening for status updates.
      IntentFilter statusFilter = new IntentFilter("de.meldalio.as.roamingmanager.intent.action.STATUS_UPDATE");
      statusFilter.addAction("de.meldalio.as.roamingmanager.intent.action.BACKGROUND_OPERATION");
      statusFilter.addAction("de.meldalio.as.roamingmanager.intent.action.PFU_LEFT");
      // Registered before the forced request below, so a status broadcast sent in reply can reach
      // the receiver.
      registerReceiver(statusReceiver, statusFilter);
      receiverRegistered = true;

      // Trigger a status update.
      ApolloCommunicationService.startRequest(this, RefreshTrigger.Forced);
    }
  }

  @Override
  protected void onPause() {
    // Unregisters before super.onPause, so no broadcast reaches the activity once it is paused.
    if (receiverRegistered) {
      unregisterReceiver(statusReceiver);
      receiverRegistered = false;
    }
    super.onPause();
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dlg;
    switch (id) {
      case DIALOG_ID_CHECK_ROAMING:
        String openSettings = getString(R.string.status_roaming_allow_action);
        String ignore = getString(R.string.status_roaming_allow_action_no);
        // The ignore label is passed before the open-settings label, and the listener receives the
        // dialog id.
        StatusDialogClickListener buttonListener = new StatusDialogClickListener(this, id);
        dlg = DialogFactory.createCustomDialogFromResources(this, id, R.string.status_roaming_allow_title, R.string.status_roaming_allow_message,
            ignore, openSettings, buttonListener);
        break;
      case DIALOG_ID_LEAVE_PFU:
        // Progress dialog shown by leavePfu and dismissed in finishPfuLeave.
        dlg = DialogFactory.createProgressDialog(this, R.string.pfu_leaving, false);
        break;
      default:
        dlg = super.onCreateDialog(id);
        break;
    }
    return dlg;
  }

  /**
   * Returns the value of the assignment, so the result is always true.
   */
  public static boolean markPassUnavailable(StatusActivity activity) {
    return activity.passUnavailable = true;
  }

  public static boolean setPassAccepted(StatusActivity activity, boolean passAccepted) {
    // Returns the value just stored.
    return activity.passAccepted = passAccepted;
  }

  public static void updateProgress(StatusActivity activity, boolean bgActive) {
    activity.setProgressVisible(bgActive);
  }

  public static void finishPfuLeave(StatusActivity activity, boolean didLeave) {
    // Expects the leave-PFU dialog to have been shown by leavePfu; dismissDialog throws
    // IllegalArgumentException for an id that was never shown. The refresh runs with
    // allowStartActivity true. Afterwards a successful leave gets a toast, while a leave that did
    // not happen and needs no reboot opens the offer screen through buyDataPass, which finishes
    // this activity.
    activity.dismissDialog(DIALOG_ID_LEAVE_PFU);
    // Update status once we're back from leaving.
    activity.refreshStatus(true);
    // When we left the pfu, tell the user he can start buying from now on.
    if (didLeave) {
      Toast.makeText(activity, R.string.pfu_did_leave, Toast.LENGTH_LONG).show();
    } else if(!PassManagerProvider.getInstance(activity).isRebootRequired()){
      activity.buyDataPass(null);
    }
  }

  /**
   * Rebuilds every status view from the current data, carrier and pass state. Large screens take
   * the first branch, which only fills the unavailable box; all other screens take the full pass
   * layout. allowStartActivity gates two redirects in the second branch only.
   */
  public final void refreshStatus(boolean allowStartActivity) {
    if (RoamingUtils.isLargeScreen(this)) {
      String title, message;

      // Starts from everything hidden, so views left visible by an earlier refresh do not carry
      // over.
      setViewVisibleById(R.id.status_imageView_unavailable, false);
      setViewVisibleById(R.id.status_linearlayout_unavailable_pass, false);
      setViewVisibleById(R.id.status_prepaid, false);
      setViewVisibleById(R.id.status_linearlayout_available, false);
      setViewVisibleById(R.id.status_swiped_message_screen_message, false);

      boolean haveDataConnection      = dataState.isConnected();
      boolean hasPass                 = passLogic.isActive();
      boolean isRoaming               = roamingState.isNetworkRoaming();
      boolean isAtHome                = roamingState.isSimReady();
      int     registered              = passLogic.getOnPassLogicValue();
      String  zoneId                  = passLogic.getZoneId();
      boolean showError               = true;
      boolean homeZone                = true;

      // A non-empty zone id overrides the carrier flags: "0" means home and any other value means
      // roaming. For example, zoneId "1" gives isRoaming true and isAtHome false; with a
      // connection and an active pass that leads to the offer screen below.
      if ((zoneId != null) && (!zoneId.equals(""))) {
        homeZone = zoneId.equals("0");
        isRoaming = !homeZone;
        isAtHome  = homeZone;
      }

      title   = getString(R.string.status_title_normal);
      message = "";

      // Branch order matters. An active pass decides first, then the registered values 3 and 1,
      // then passUnavailable. The final else covers registered equal to 2 and any case where
      // passUnavailable is false.
      if (haveDataConnection) {
        if (hasPass && isRoaming) {
          showError = false;
          if ("1".equals(zoneId)) {
            // Zone 1 -> just switch to the offer screen.
            AbroadOfferActivity.launch(this, false);
            StatusActivity.this.finish();
          } else {
            // other zone
            message = getString(R.string.status_other_zone);
            showError = true;
          }
        } else if (hasPass && isAtHome) {
          // When we are on home network, show the AtHome screen.
          openActivityAndFinish(AtHomeActivity.class);
          showError     = false;
        } else if (registered == 3) {
          message       = getString(R.string.status_passexpired);
          title         = getString(R.string.status_title_normal);
          showError     = true;
        } else if (registered == 1) {
          message       = getString(R.string.status_register_failed);
          title         = getString(R.string.status_title_normal);
          showError     = true;
        } else if (registered != 2 && passUnavailable) {
          // Some other error condition.
          showError     = false;
        } else {
          showError     = true;
          if (!passUnavailable) {
            // We are waiting for the server.
            message       = getString(R.string.status_waiting);
            title         = getString(R.string.status_title_normal);
          } else {
            message       = (getString(R.string.chameleon_information)
                + "\n\n" + getString(R.string.uv_status_message));
            title         = getString(R.string.pass_unavailable_tablet);
          }
        }

        // Every branch that left showError false, including those that opened another screen, gets
        // the pass-unavailable text here, so showError ends up true on every path.
        if (showError == false) {
          showError = true;
          message       = (getString(R.string.chameleon_information)
              + "\n\n" + getString(R.string.uv_status_message));
          title         = getString(R.string.pass_unavailable_tablet);
        }
      } else {
        // Without a data connection, the title and message come from RoamingUtils regardless of
        // passes or zone.
        showError     = true;
        title         = RoamingUtils.getStatusTitle(this);
        message       = RoamingUtils.getStatusMessage(this);
      }

      setViewVisibleById(R.id.status_linearlayout_unavailable_pass, showError);
      setViewVisibleById(R.id.status_unavailable_textView_message, showError);

      if (showError) {
        setTextById(R.id.status_unavailable_message, title);
        setTextById(R.id.status_unavailable_textView_message, message);
      }
    } else {
      // Redirect to welcome screen if user hasn't gone through the welcome screen before, yet.
      if (settingsStore.isTutorialPending()) {
        openActivityAndFinish(WelcomeActivity.class);
      } else {
        new StatusRouteTask(this, this, getString(R.string.status_refreshing));

        // These views start hidden and are shown again only by the branches below that need them.
        setViewVisibleById(R.id.status_linearlayout_unavailable_pass, false);
        setViewVisibleById(R.id.status_prepaid, false);
        setViewVisibleById(R.id.status_imageView_unavailable, false);

        String title = getString(R.string.status_title_normal);
        boolean haveDataConnection       = dataState.isConnected();
        boolean havePassLogic            = passLogic.isActive();
        PassLogicState passLogicState    = passLogic.getState();
        boolean notSubscribed            = (passLogicState == PassLogicState.Disabled);
        boolean statusNotKnown           = (passLogicState == PassLogicState.Unknown);
        boolean isRoaming                = roamingState.isNetworkRoaming();
        boolean isAtHome                 = roamingState.isSimReady();
        boolean isRebootRequired         = passLogic.isRebootRequired();

        // With pass logic active, roaming lists the current passes and otherwise the last active
        // zone's passes. Without pass logic the list is null, which filterPasses returns unchanged
        // and the next check turns into an empty list.
        List<Pass> passes = havePassLogic ? (isRoaming ? passLogic.getPasses() : passLogic.getLastActiveZonePasses())
            : null;

        passes = filterPasses(passes, isAtHome);

        // From here on passes is never null, so the later get(0) calls are guarded only by
        // emptiness checks.
        if (passes == null) {
          passes = Collections.emptyList();
        }

        boolean showPasses = !passes.isEmpty();
        if (showPasses) {
          ViewGroup passContainer = findViewById(R.id.passes);
          // The pass layout is inflated on each refresh, so the old pass views are removed first
          // to avoid stacking duplicates.
          passContainer.removeAllViews();
          if (RoamingUtils.isNotEmpty(passes)) {
            // The first pass drives the card. A second pass, if present, only feeds the grace
            // warning on non-PFU cards, and further passes are not shown here.
            Pass pass = passes.get(0);
            Pass warningPass = null;
            if (passes.size() > 1) {
              warningPass = passes.get(1);
            }
            View passUi;
            // PFU cards use their own layout, where each optional price line is shown only when
            // the pass carries that value.
            if (pass.type == PassType.PfuPass) {
              passUi = getLayoutInflater().inflate(R.layout.pfu_pass, passContainer);
              // Title
              setViewText(passUi, R.id.pass_type, pass.name);
              // Pending charges
              final boolean havePending = pass.hasTotalCharge();
              if (havePending) {
                setViewText(passUi, R.id.pfu_pass_pending_charges, getString(R.string.pfu_pass_pending_charges, pass.formatTotalCharge()));
              }
              setChildVisible(passUi, R.id.pfu_pass_pending_section, havePending);
              // Pending due information
              setChildVisible(passUi, R.id.pfu_pass_pending_due_label, pass.isPrepaid());
              // A prepaid pass shows the due label; the due section appears only for a non-prepaid
              // pass without pending charges.
              setChildVisible(passUi, R.id.pfu_pass_pending_due_section, !havePending && !pass.isPrepaid());

              // Rating price
              final boolean haveRatingPrice = pass.hasRatingPrice();
              if (haveRatingPrice) {
                // Falls back to the data_sub_1mb string when the pass has no rating unit of its
                // own.
                setViewText(passUi, R.id.pfu_pass_rating_price, getString(R.string.pfu_pass_rating,
                    pass.formatRatingPrice(), pass.getRatingUnitOrDefault(getString(R.string.data_sub_1mb))));
              }
              setChildVisible(passUi, R.id.pfu_pass_rating_or_cap, haveRatingPrice);
              setChildVisible(passUi, R.id.pfu_pass_rating_price, haveRatingPrice);
              // Monthly cost cap
              final boolean haveMonthlyCap = pass.hasCostLimit();
              if (haveMonthlyCap) {
                setViewText(passUi, R.id.pfu_pass_monthly_cap, getString(R.string.pfu_pass_monthly_cost_cap, pass.formatCostLimit()));
              }
              setChildVisible(passUi, R.id.pfu_pass_cap_section, haveMonthlyCap);
              setChildVisible(passUi, R.id.pfu_pass_monthly_cap, haveMonthlyCap);
              // Next monthly cost cap
              final boolean haveNextCap = pass.hasNextCostLimit();
              if (haveNextCap) {
                setViewText(passUi, R.id.pfu_pass_next_cap, getString(R.string.pfu_pass_monthly_cost_cap, pass.formatNextCostLimit()));
              }
              setChildVisible(passUi, R.id.pfu_pass_next_cap_section, haveNextCap);
              setChildVisible(passUi, R.id.pfu_pass_next_cap, haveNextCap);
              bindPassDetails(passUi, pass);
            } else {
              passUi = getLayoutInflater().inflate(R.layout.pass, passContainer);

              // True for both flat types; it selects the unlimited text and the inclusive-internet
              // status.
              final boolean isFlatPassLike = pass.type == PassType.FlatPass || pass.type == PassType.FlatLikePass;
              // The checks run in order, so isFlatOrPfuPass wins over isFlatLikePass, which wins
              // over the plain type test. All four strings receive the same used, limit and
              // remaining arguments.
              String containerText = getString(
                  pass.isFlatOrPfuPass() ? R.string.pass_active_all_you_can_browse
                      : pass.isFlatLikePass() ? R.string.pass_active_safety_extended
                            : isFlatPassLike ? R.string.pass_active_unlimited : R.string.pass_active,
                  pass.formatBytesUsed(this), pass.formatDataLimit(this), pass.formatRemainingData(this));

              setViewText(passUi, R.id.pass_progress_text, containerText);
              setViewText(passUi, R.id.validity, pass.formatRemainingTime(this));
              setViewText(passUi, R.id.status, isFlatPassLike ? getString(R.string.pass_status_inclusive_internet) : pass.formatRemainingData(this));

              setViewText(passUi, R.id.pass_type, pass.name);
              bindPassDetails(passUi, pass);

              ProgressBar progressBar = passUi.findViewById(R.id.progress);
              progressBar.setProgress(pass.getUsagePercent());
              // For passes where isFlatOrPfuPass holds, the bar is indeterminate, so the
              // percentage set above is not displayed.
              progressBar.setIndeterminate(pass.isFlatOrPfuPass());
            }
            // PFU cards have no grace warning section; other cards show it only when a second pass
            // exists.
            if (pass.type != PassType.PfuPass) {
              if (warningPass != null) {
                setViewText(passUi, R.id.grace_warning_type, warningPass.name);
                setViewText(passUi, R.id.grace_warning_validity, warningPass.formatRemainingTime(this));
              }
              setChildVisible(passUi, R.id.grace_warning_section, warningPass != null);
            }
          }
          // The last-update time is written only when passes are shown.
          String lastUpdate = settingsStore.formatTimestamp(getString(R.string.status_last_update));
          setTextById(R.id.status_demo_warning, lastUpdate);
        }

        // The error box can appear only away from home and only for some pass types; every other
        // path hides it.
        if (!isAtHome) {
          String errorText = null;
          boolean ssdLinkVisible = true;
          boolean withBorder = true;
          // no Pass detected
          if ((passes == null) || (passes.isEmpty())) {
            // Hide the box, its text may still be set from an earlier update.
            ssdLinkVisible = false;
          } else {
            // Pass detected
            int amountOfPasses = passes.size();
            Pass pass = passes.get(0);
            PassType passType = pass.type;
            // A cut-off pass followed by another pass names both in the grace warning. A single
            // cut-off pass reaches the final else, which hides the box.
            if (amountOfPasses > 1 && passType == PassType.CutOffPass) {
              // two passes detected -> web pass CutOff
              Pass gracePass = passes.get(1);
              errorText = getString(R.string.pass_grace_warning,
                  pass.name, gracePass.name);
            } else if (passType == PassType.FlatLikePass) {
              // A flat-like pass for which isFlatOrPfuPass is false gets the unregistered wording
              // without a border.
              ssdLinkVisible = true;
              if (pass.isFlatOrPfuPass()) {
                errorText = getString(R.string.error_out_of_spending_window);
              } else {
                errorText = getString(R.string.error_out_of_spending_window_unregistered);
                withBorder = false;
              }
            } else if (passType == PassType.PfuPass) {

              // A required reboot takes priority; otherwise shouldShowOffer picks between the due
              // and the no-due wording.
              if (isRebootRequired) {
                errorText = getString(R.string.error_off_peak_user_prepaid_card_detected);
              } else {
                boolean canBuy = shouldShowOffer(pass.isPrepaid());
                if (canBuy) {
                  errorText = getString(R.string.error_off_peak_user_record_due, pass.name);
                } else {
                  errorText = getString(R.string.error_off_peak_user_no_due, pass.name);
                }
              }
            } else {

              // possibly something unrelated like an error status
              ssdLinkVisible = false;
            }
          }

          if (ssdLinkVisible) {
             // errorText is non-null on every path that keeps ssdLinkVisible true, which
             // setErrorText needs when it searches for the link markers.
             setErrorText(errorText, withBorder);
          } else {
            setViewVisibleById(R.id.status_demo_error_textview, false);
          }
        } else {
          // When we're at home, hide the error box.
          setViewVisibleById(R.id.status_demo_error_textview, false);
        }

        setViewVisibleById(R.id.passes, showPasses);

        // The first matching branch below decides. Without a connection, the simple error shows
        // only when there are no passes. An unsubscribed state shows the dedicated
        // customer-service error, and being at home with allowStartActivity redirects. The last
        // two branches pick simple-error texts. When neither flag is set, the swipe panel is
        // filled instead.
        boolean showSimpleError = false;
        boolean showDedicatedError = false;
        String errorMessage = "";

        showPasses = !passes.isEmpty();

        if (!haveDataConnection) {
          if (!showPasses) {
            title = RoamingUtils.getStatusTitle(this);
            errorMessage = RoamingUtils.getStatusMessage(this);

            showSimpleError = true;
          }
        } else if (notSubscribed) {
          showDedicatedError = true;
          setViewVisibleById(R.id.status_imageView_unavailable, true);

          // Each customer-service row is shown only when its string resource is non-empty.
          boolean company_text = !getString(R.string.sub_account).equalsIgnoreCase("");
          boolean phone_text = !getString(R.string.sub_phone).equalsIgnoreCase("");
          boolean mail_text = !getString(R.string.sub_mail).equalsIgnoreCase("");

          setViewVisibleById(R.id.status_customerservice_company, company_text);
          setViewVisibleById(R.id.status_customerservice_phone, phone_text);
          setViewVisibleById(R.id.status_customerservice_mail, mail_text);

        } else if (havePassLogic && isAtHome && allowStartActivity) {
          // When we are at home, offer is presented hidden beyond this screen.
          openActivityAndFinish(AtHomeActivity.class);
        } else if (!passLogic.hasPasses()
            && passLogic.isActive()
            && roamingState.isNetworkRoaming()
            && passLogic.getActivePassCount() == 0
            && !isRebootRequired) {
          // Pass logic is active and roaming, yet there are no passes, no active pass count and no
          // pending reboot; this is reported as the local sync state.
          showSimpleError = true;
          title = getString(R.string.status_local_sync_title);
          errorMessage = getString(R.string.status_local_sync);

        } else if (haveDataConnection && statusNotKnown && passAccepted) {

          // haveDataConnection is already true here, because the first branch took the
          // disconnected case.
          title = getString(R.string.pass_unavailable_tablet);
          errorMessage = (getString(R.string.chameleon_information)
              + "\n\n" + getString(R.string.uv_status_message));
          showSimpleError = true;
        }

        if (showSimpleError) {
          setViewVisibleById(R.id.status_linearlayout_unavailable_pass, true);
          setTextById(R.id.status_unavailable_message, title);
          setTextById(R.id.status_unavailable_textView_message, errorMessage);
          setViewVisibleById(R.id.status_unavailable_textView_message, true);
        }

        // The swipe panel is filled only when neither error box was chosen above.
        boolean swipe_enable = !showSimpleError && !showDedicatedError;

        if (swipe_enable) {

          // We don't want to show the swipe screen as long as we don't have a pass.
          boolean passAvailableForSwiping = passLogic.isActive();
          // Without an active pass, a disabled state gives the unsubscribed text. Not yet accepted
          // while connected gives the waiting text, and anything else gives the
          // waiting-for-acceptance text.
          if (!passAvailableForSwiping) {
            if (passLogic.getState() == PassLogicState.Disabled) {
              setTextResource(R.id.status_swiped_message_value, R.string.status_unsubscribed);
            } else if (!passAccepted && dataState.isConnected()) {
              setTextResource(R.id.status_swiped_message_value, R.string.status_waiting);
            } else {
              setTextResource(R.id.status_swiped_message_value, R.string.status_waiting_accept);
            }
          }
          setViewVisibleById(R.id.status_swiped_message_value, !passAvailableForSwiping);

          // Switches between the unavailable box, shown without an active pass, and the prepaid
          // panel, shown with one.
          boolean show = !passAvailableForSwiping;
          setViewVisibleById(R.id.status_linearlayout_unavailable_pass, show);
          setViewVisibleById(R.id.status_prepaid, !show);
          setTextById(R.id.status_unavailable_message, title);

          String prepaidCodeText = null;
          // Checked in order, with the connection error first. Being connected without a
          // connection error leaves the text null, which hides both message views.
          if (dataState.hasConnectionError()) {
            prepaidCodeText = getString(R.string.prepaid_fake_code_detected);
          } else if (dataState.isDataEnabled() && !dataState.isConnected()) {
            prepaidCodeText = getString(R.string.prepaid_code_wrong);
          } else if (!dataState.isConnected()) {
            prepaidCodeText = getString(R.string.prepaid_code_empty);
          }

          setTextById(R.id.prepaid_code_wrong, prepaidCodeText);
          setViewVisibleById(R.id.prepaid_code_wrong, prepaidCodeText != null);

          setTextById(R.id.status_unavailable_textView_message, prepaidCodeText);
          setViewVisibleById(R.id.status_unavailable_textView_message, prepaidCodeText != null);

          boolean justWentAbroad = roamingState.isNetworkRoaming();
          // zoneId here holds the text from getCountryWithPreposition; an empty value, or not
          // roaming, falls back to the generic paid-error text.
          String zoneId = passLogic.getCountryWithPreposition();
          setTextById(R.id.status_swiped_message_screen_message, justWentAbroad && !TextUtils.isEmpty(zoneId)
              ? getString(R.string.status_zone_entered, zoneId) : getString(R.string.status_paid_error));

          setViewVisibleById(R.id.status_swiped_message_reboot_required, isRebootRequired);

          // Only the first filtered pass is considered for the overlay and detail texts.
          Pass pass = showPasses ? passes.get(0) : null;
          boolean hasPass = pass != null;
          boolean offerNeeded = false;
          boolean paidErrorNeeded = false;
          // The offer overlay needs to be online abroad with a PFU first pass that shouldShowOffer
          // accepts, and its wording depends on prepaid status. Otherwise, with active passes
          // abroad, a detail line may be shown instead.
          if (isOnlineAbroadWithPass() && hasPass && pass.type == PassType.PfuPass && shouldShowOffer(pass.isPrepaid())) {
            offerNeeded = true;
            if (pass.isPrepaid()) {
              setTextById(R.id.status_overlay_message_pending, getString(R.string.pfu_pending, pass.name));

            } else {
              setTextById(R.id.status_overlay_message_pending, getString(R.string.pfu_no_pending, pass.name));
            }
          } else if (isOnlineAbroadWithPass() && passLogic.getActivePassCount() > 0) {
            paidErrorNeeded = true;
            if (hasPass) {
              // isFlatOrPfuPass is tested before the PFU type, so a pass matching both gets the
              // switched-off text.
              if (pass.isFlatOrPfuPass()) {
                setTextResource(R.id.status_swiped_message_screen_detail, R.string.pfu_inside_switched_off);

              } else if (pass.type == PassType.PfuPass) {
                setTextResource(R.id.status_swiped_message_screen_detail, R.string.pfu_inside);

              } else {
                paidErrorNeeded = false;
              }

            } else {
              // With no pass to display, the offer screen opens only when allowed, so the refresh
              // from onResume never opens it here.
              if (allowStartActivity) {
                AbroadOfferActivity.launch(this, false);
                StatusActivity.this.finish();
              }
              paidErrorNeeded = false;
            }
          }

          setViewVisibleById(R.id.status_swiped_message_screen_detail, paidErrorNeeded);
          setViewVisibleById(R.id.status_overlay_message_pending, offerNeeded);
        }
      }
    }
  }

  /**
   * withBorder adds padding and a border; without it both are reset to zero, so a previous
   * border is cleared.
   */
  private void setErrorText(String errorText, boolean withBorder) {

    // The plain text is used unless a well-formed marker pair is found.
    CharSequence ssdErrorText = errorText;

    int marginPixel = 0;
    int border = 0;
    if (withBorder) {
      marginPixel = getResources().getDimensionPixelSize(R.dimen.default_padding);
      border = R.drawable.imageview_border;
    }
    TextView link = findViewById(R.id.status_demo_error_textview);
    int ssdLinkStart = errorText.indexOf("#SSDLINK#");
    int ssdLinkEnd = errorText.indexOf("#/SSDLINK#");
    // Both markers must exist, with the closing one after the opening one; otherwise the text is
    // shown unchanged, markers included.
    if (ssdLinkStart != -1 && ssdLinkEnd != -1 && ssdLinkEnd > ssdLinkStart) {
      // Strip the link markers and turn the enclosed text into a link.
      String plainText = errorText.substring(0, ssdLinkStart) + errorText.substring(ssdLinkStart + 9, ssdLinkEnd) + errorText.substring(ssdLinkEnd + 10);
      SpannableString linkedText = new SpannableString(plainText);
      ssdErrorText = linkedText;
      // The opening marker is 9 characters long, so the link text shifts left by 9. In "See
      // #SSDLINK#FAQ#/SSDLINK# now" the start is 4 and the end is 16; the plain text becomes "See
      // FAQ now" and the span covers 4 to 7, the word FAQ.
      linkedText.setSpan(new FaqLinkSpan(this), ssdLinkStart, ssdLinkEnd - 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      // LinkMovementMethod lets the span receive clicks.
      link.setMovementMethod(LinkMovementMethod.getInstance());
      link.setLinkTextColor(getResources().getColorStateList(R.color.link));
      link.setHighlightColor(getResources().getColor(R.color.link_highlight));
    } else {

      assert (ssdLinkStart == -1);
      assert (ssdLinkEnd == -1);
    }
    link.setText(ssdErrorText);
    findViewById(R.id.status_demo_error_textview).setBackgroundResource(border);
    findViewById(R.id.status_demo_error_textview).setPadding(marginPixel, marginPixel, marginPixel, marginPixel);
    setViewVisibleById(R.id.status_demo_error_textview, true);
  }

  /**
   * Keeps the input order, drops every FlatLikePass after the first and every PfuPass when at
   * home, and returns null for null input. For example, [FlatLike A, Pfu B, FlatLike C] gives [A]
   * at home and [A, B] abroad.
   */
  private static List<Pass> filterPasses(List<Pass> passes, boolean isAtHome) {

    if (passes == null) {
      return null;
    } else {
      List<Pass> filteredPasses = new ArrayList<Pass>();
      boolean haveFlatLike = false;
      for (Pass pass : passes) {
        if (pass.type == PassType.FlatLikePass) {
          // only the first flat-like pass
          if (haveFlatLike) {
            continue;
          } else {
            haveFlatLike = true;
          }
        } else if (pass.type == PassType.PfuPass && isAtHome) {
          // do not show pending PayasUGoPass at home
          continue;
        }
        filteredPasses.add(pass);
      }
      return filteredPasses;
    }
  }

  /**
   * Counts a pass as valid only inside the grace window after its expiry, comparing values as
   * milliseconds. With a 60-second grace, an expiry 30 seconds before currentTimestamp gives true
   * and one 90 seconds before gives false. An expiredAt later than currentTimestamp also yields
   * false.
   */
  public static boolean isPassValid(Context context, long currentTimestamp, long expiredAt) {
    // Multiplying by a long literal makes the product long, so a large grace value cannot overflow
    // int.
    final long gracePeriodMillis = (context.getResources().getInteger(R.integer.pass_expiry_grace_seconds)) * 1000l;
    boolean valid = false;
    if (expiredAt <= currentTimestamp) {
      String.format("Pass expired %ds ago", (currentTimestamp - expiredAt) / 1000l);
      if (currentTimestamp - expiredAt < gracePeriodMillis) {
        valid = true;
      }
    }
    return valid;
  }

  /**
   * True only when all three hold: an active pass, network roaming and a data connection.
   */
  private boolean isOnlineAbroadWithPass() {
    boolean onlineAbroad = false;
    boolean hasPass = passLogic.isActive();
    if (hasPass) {
      boolean isRoaming = roamingState.isNetworkRoaming();
      if (isRoaming) {
        boolean isConnected = dataState.isConnected();
        if (isConnected) {
          onlineAbroad = true;
        }
      }

    }
    return onlineAbroad;
  }

  @Override
  protected final int getNavigationIndex() {
    return R.id.status_container;
  }

  private void setTextResource(int viewId, int strId) {
    setTextById(viewId, getString(strId));
  }

  /**
   * The view must be a TextView; an id not found in the layout leads to a NullPointerException.
   */
  private void setTextById(int viewId, String text) {
    ((TextView) findViewById(viewId)).setText(text);
  }

  private static void setViewText(View view, int childId, String text) {
    ((TextView) view.findViewById(childId)).setText(text);
  }

  /**
   * GONE rather than INVISIBLE, so the bar frees its layout space when hidden.
   */
  private void setProgressVisible(boolean isVisible) {
    if (isVisible) {
      findViewById(R.id.status_progressBar_top_refresh).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.status_progressBar_top_refresh).setVisibility(View.GONE);
    }
  }

  /**
   * Shows the pass's zone name as a clickable WebLinkSpan while connected and as plain text
   * otherwise. Both information views are hidden when the pass has no zone name.
   */
  private void bindPassDetails(View passUi, Pass pass) {
    boolean havePassInformation = pass.zoneName != null;
    if (havePassInformation) {
      // Pass information

      String information = pass.zoneName;
      TextView link = passUi.findViewById(R.id.pass_information);
      if (dataState.isConnected()) {
        SpannableString span = new SpannableString(information);
        WebLinkSpan actionSpan = new WebLinkSpan(this);
        span.setSpan(actionSpan, 0, information.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        link.setMovementMethod(LinkMovementMethod.getInstance());
        link.setLinkTextColor(getResources().getColorStateList(R.color.link));
        link.setHighlightColor(getResources().getColor(R.color.link_highlight));
        link.setText(span);
      } else {
        link.setText(information);
      }
    }
    setChildVisible(passUi, R.id.pass_information_section, havePassInformation);
    setChildVisible(passUi, R.id.pass_information, havePassInformation);

  }

  // ---------------------- CLICK-EVENTS ------------------------

  public void buyDataPass(View v) {
    // v is not read, so finishPfuLeave can call this with null; the offer screen opens with true
    // and this activity finishes.
    AbroadOfferActivity.launch(this, true);
    StatusActivity.this.finish();
  }

  public void leavePfu(View v) {
    new StatusRouteTask(this, this, getString(R.string.status_refreshing));
    // The progress dialog stays up until finishPfuLeave dismisses it.
    showDialog(DIALOG_ID_LEAVE_PFU);
    ApolloCommunicationService.leavePfu(this);
  }

  public void showFlightModeSettings(View v) {
    this.showFlightModeSettings();
  }

  public void dialUssdCode(View v) {
    // Uri.encode escapes characters such as # that would otherwise break the tel: URI; ACTION_DIAL
    // only opens the dialer with the code filled in, without placing the call.
    String uri = String.format("tel:%s", Uri.encode(getString(R.string.prepaid_ussd_code)));
    Intent intent = new Intent(Intent.ACTION_DIAL);
    intent.setData(Uri.parse(uri));
    startActivity(intent);
  }

  private boolean shouldShowOffer(boolean pending) {
    boolean offerAvailable = PassManagerProvider.getInstance(this).canLeavePfu();
    int lastInterfaceVersion = new AppSettings(this).getLastUsedInterfaceVersion();
    // From interface version 4 on, the answer comes from canLeavePfu; below that, it comes from
    // the caller's pending flag. Version 3 with pending true gives true, and version 4 with
    // canLeavePfu false gives false.
    return lastInterfaceVersion >= 4 ? offerAvailable : pending;
  }
}
