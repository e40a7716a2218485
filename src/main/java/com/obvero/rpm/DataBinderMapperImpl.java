/*
 * Maps Android layout resources to their data binding classes and back, and names binding property
 * ids. getDataBinder turns an R.layout id into a small local number through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the one string expected
 * for that layout and constructs the matching binding implementation. getLayoutId goes the other
 * way, from a tag string to the R.layout id, through InnerLayoutIdLookup, while
 * convertBrIdToString reads names from InnerBrLookup and collectDependencies hands back three
 * further mappers. Every table is static and filled once in a static initialiser, and the class
 * has no instance fields, so any instance gives the same answers.
 */
package com.obvero.rpm;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.databinding.ActivityDmpBindingImpl;
import com.obvero.rpm.databinding.ActivityLoginBindingImpl;
import com.obvero.rpm.databinding.CalibrationFragmentBindingImpl;
import com.obvero.rpm.databinding.CalibrationSpo2FragmentBindingImpl;
import com.obvero.rpm.databinding.CalibrationSpo2ItemBindingImpl;
import com.obvero.rpm.databinding.CalibrationSpo2MeasureFragmentBindingImpl;
import com.obvero.rpm.databinding.CustomIndicatorCalibrationLayoutBindingImpl;
import com.obvero.rpm.databinding.DialogUnknownSourcesBindingImpl;
import com.obvero.rpm.databinding.FragmentAddByodDeviceBindingImpl;
import com.obvero.rpm.databinding.FragmentAddDeviceListTypesBindingImpl;
import com.obvero.rpm.databinding.FragmentByodDeviceListBindingImpl;
import com.obvero.rpm.databinding.FragmentCalibrationHolterBindingImpl;
import com.obvero.rpm.databinding.FragmentDeviceManualInputBindingImpl;
import com.obvero.rpm.databinding.FragmentDmpSetupBindingImpl;
import com.obvero.rpm.databinding.FragmentDmpWebviewBindingImpl;
import com.obvero.rpm.databinding.FragmentDmpWorkingBindingImpl;
import com.obvero.rpm.databinding.FragmentEnterOptBindingImpl;
import com.obvero.rpm.databinding.FragmentKycAccountActivationBindingImpl;
import com.obvero.rpm.databinding.FragmentKycInputFullnameBindingImpl;
import com.obvero.rpm.databinding.FragmentKycInputUsernameBindingImpl;
import com.obvero.rpm.databinding.FragmentKycLoginAdvancedBindingImpl;
import com.obvero.rpm.databinding.FragmentKycLoginViaOtpBindingImpl;
import com.obvero.rpm.databinding.FragmentKycResetPasswordBindingImpl;
import com.obvero.rpm.databinding.FragmentLogbookBindingImpl;
import com.obvero.rpm.databinding.FragmentMeasureEcgBindingImpl;
import com.obvero.rpm.databinding.FragmentMeasureGlucoseBindingImpl;
import com.obvero.rpm.databinding.FragmentMeasureHolterBindingImpl;
import com.obvero.rpm.databinding.FragmentMeasureScaleBindingImpl;
import com.obvero.rpm.databinding.FragmentMeasureTemperatureBindingImpl;
import com.obvero.rpm.databinding.FragmentMeasureWatchBindingImpl;
import com.obvero.rpm.databinding.FragmentMultiMeasurementBindingImpl;
import com.obvero.rpm.databinding.FragmentPeripheralSettingBindingImpl;
import com.obvero.rpm.databinding.FragmentPermissionsBindingImpl;
import com.obvero.rpm.databinding.FragmentPhoneLineSetupBindingImpl;
import com.obvero.rpm.databinding.FragmentProfileBindingImpl;
import com.obvero.rpm.databinding.FragmentProfileSectionBottomBindingImpl;
import com.obvero.rpm.databinding.FragmentProfileSectionDmpSettingBindingImpl;
import com.obvero.rpm.databinding.FragmentProfileSectionTopBindingImpl;
import com.obvero.rpm.databinding.FragmentProfileSectionUserSettingBindingImpl;
import com.obvero.rpm.databinding.FragmentProfileSectionUtilityBindingImpl;
import com.obvero.rpm.databinding.FragmentPublicSettingBindingImpl;
import com.obvero.rpm.databinding.FragmentPublicSettingSectionBottomBindingImpl;
import com.obvero.rpm.databinding.FragmentPublicSettingSectionUtilityBindingImpl;
import com.obvero.rpm.databinding.FragmentReminderAdvanceBindingImpl;
import com.obvero.rpm.databinding.FragmentReminderCreateBindingImpl;
import com.obvero.rpm.databinding.FragmentRemoteSchedulerDetailBindingImpl;
import com.obvero.rpm.databinding.FragmentReportProblemsBindingImpl;
import com.obvero.rpm.databinding.FragmentShortcutsBindingImpl;
import com.obvero.rpm.databinding.FragmentSyncBpBindingImpl;
import com.obvero.rpm.databinding.FragmentSyncContourOneBindingImpl;
import com.obvero.rpm.databinding.FragmentSyncE80BindingImpl;
import com.obvero.rpm.databinding.FragmentSyncHolterBindingImpl;
import com.obvero.rpm.databinding.FragmentSyncTemporatureBindingImpl;
import com.obvero.rpm.databinding.FragmentSyncUniScaleBindingImpl;
import com.obvero.rpm.databinding.FragmentSyncVbeatBindingImpl;
import com.obvero.rpm.databinding.FragmentUpdateProfileBindingImpl;
import com.obvero.rpm.databinding.FragmentVpnConfigurationBindingImpl;
import com.obvero.rpm.databinding.ItemBloodPressureManualInputBindingImpl;
import com.obvero.rpm.databinding.ItemByodDeviceBindingImpl;
import com.obvero.rpm.databinding.ItemChoiceDmpBindingImpl;
import com.obvero.rpm.databinding.ItemChoiceSimpleBindingImpl;
import com.obvero.rpm.databinding.ItemContour1GlucoseBindingImpl;
import com.obvero.rpm.databinding.ItemEcgOverviewBindingImpl;
import com.obvero.rpm.databinding.ItemHistoryE80BindingImpl;
import com.obvero.rpm.databinding.ItemHistoryWeightScaleBindingImpl;
import com.obvero.rpm.databinding.ItemHistoryWeightScaleHeaderBindingImpl;
import com.obvero.rpm.databinding.ItemLogbookDateTitleBindingImpl;
import com.obvero.rpm.databinding.ItemPeakFlowManualInputBindingImpl;
import com.obvero.rpm.databinding.ItemScanDeviceTypeBindingImpl;
import com.obvero.rpm.databinding.ItemScheduleDateTitleBindingImpl;
import com.obvero.rpm.databinding.ItemScheduleEventBindingImpl;
import com.obvero.rpm.databinding.ItemScheduleMonthStickyTitleBindingImpl;
import com.obvero.rpm.databinding.ItemScheduleMonthTitleBindingImpl;
import com.obvero.rpm.databinding.ItemStepBindingImpl;
import com.obvero.rpm.databinding.ItemTemperatureBindingImpl;
import com.obvero.rpm.databinding.ItemTitleDateBindingImpl;
import com.obvero.rpm.databinding.ItemVitomUserBindingImpl;
import com.obvero.rpm.databinding.LayoutMeasureBpmBindingImpl;
import com.obvero.rpm.databinding.LayoutMeasurePedometerBindingImpl;
import com.obvero.rpm.databinding.LayoutMeasureSpirometerBindingImpl;
import com.obvero.rpm.databinding.LayoutMeasureSpo2BindingImpl;
import com.obvero.rpm.databinding.LayoutRemoteRepeatDailyBindingImpl;
import com.obvero.rpm.databinding.LayoutRemoteRepeatMonthlyBindingImpl;
import com.obvero.rpm.databinding.LayoutRemoteRepeatWeeklyBindingImpl;
import com.obvero.rpm.databinding.LoginOtpFragmentBindingImpl;
import com.obvero.coreui.databinding.MeasureResultItemBindingImpl;
import com.obvero.coreui.databinding.MeasuringButtonLayoutBindingImpl;
import com.obvero.rpm.databinding.MeasuringStatusLayoutBindingImpl;
import com.obvero.rpm.databinding.MultiMeasureResultItemBindingImpl;
import com.obvero.rpm.databinding.SyncHistoryBpAdapterLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the data binding library's DataBinderMapper and overrides its five lookup methods: two
 * getDataBinder overloads, getLayoutId, convertBrIdToString and collectDependencies. The
 * unchecked-warning suppression covers the whole class. A null result from either getDataBinder
 * overload means this mapper has no binding for the given layout id, while a thrown exception
 * means the id is registered here but the view's tag is wrong or missing.
 */
@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run densely from 1 to 90, one per layout handled here. Numbering starts
   * at 1 because SparseIntArray.get returns 0 for a missing key and getDataBinder treats 0 as not
   * registered, so a layout given 0 could never be reached. They must be compile-time constants so
   * that they can serve as switch case labels.
   */
  private static final int LAYOUT_ACTIVITYDMP = 1;

  private static final int LAYOUT_ACTIVITYLOGIN = 2;

  private static final int LAYOUT_CALIBRATIONFRAGMENT = 3;

  private static final int LAYOUT_CALIBRATIONSPO2FRAGMENT = 4;

  private static final int LAYOUT_CALIBRATIONSPO2ITEM = 5;

  /**
   * The values only record position in the list and are not derived from the resources. If two
   * constants were swapped, the lookup table and the case labels would still agree with each
   * other, because both use the names. Each value must stay unique, since two equal values would
   * make duplicate case labels and the class would not compile.
   */
  private static final int LAYOUT_CALIBRATIONSPO2MEASUREFRAGMENT = 6;

  private static final int LAYOUT_CUSTOMINDICATORCALIBRATIONLAYOUT = 7;

  private static final int LAYOUT_DIALOGUNKNOWNSOURCES = 8;

  private static final int LAYOUT_FRAGMENTADDBYODDEVICE = 9;

  private static final int LAYOUT_FRAGMENTADDDEVICELISTTYPES = 10;

  private static final int LAYOUT_FRAGMENTBYODDEVICELIST = 11;

  private static final int LAYOUT_FRAGMENTCALIBRATIONHOLTER = 12;

  private static final int LAYOUT_FRAGMENTDEVICEMANUALINPUT = 13;

  private static final int LAYOUT_FRAGMENTDMPSETUP = 14;

  private static final int LAYOUT_FRAGMENTDMPWEBVIEW = 15;

  private static final int LAYOUT_FRAGMENTDMPWORKING = 16;

  /**
   * Each constant name is LAYOUT_ followed by the layout file name upper-cased with its
   * underscores removed. For example, fragment_enter_opt becomes LAYOUT_FRAGMENTENTEROPT, and that
   * spelling is kept as it stands in the tag literal, the exception message and the
   * InnerLayoutIdLookup key for the same layout.
   */
  private static final int LAYOUT_FRAGMENTENTEROPT = 17;

  private static final int LAYOUT_FRAGMENTKYCACCOUNTACTIVATION = 18;

  private static final int LAYOUT_FRAGMENTKYCINPUTFULLNAME = 19;

  private static final int LAYOUT_FRAGMENTKYCINPUTUSERNAME = 20;

  private static final int LAYOUT_FRAGMENTKYCLOGINADVANCED = 21;

  private static final int LAYOUT_FRAGMENTKYCLOGINVIAOTP = 22;

  private static final int LAYOUT_FRAGMENTKYCRESETPASSWORD = 23;

  private static final int LAYOUT_FRAGMENTLOGBOOK = 24;

  private static final int LAYOUT_FRAGMENTMEASUREECG = 25;

  private static final int LAYOUT_FRAGMENTMEASUREGLUCOSE = 26;

  private static final int LAYOUT_FRAGMENTMEASUREHOLTER = 27;

  private static final int LAYOUT_FRAGMENTMEASURESCALE = 28;

  private static final int LAYOUT_FRAGMENTMEASURETEMPERATURE = 29;

  private static final int LAYOUT_FRAGMENTMEASUREWATCH = 30;

  private static final int LAYOUT_FRAGMENTMULTIMEASUREMENT = 31;

  private static final int LAYOUT_FRAGMENTPERIPHERALSETTING = 32;

  private static final int LAYOUT_FRAGMENTPERMISSIONS = 33;

  private static final int LAYOUT_FRAGMENTPHONELINESETUP = 34;

  /**
   * Numbers 35 to 40 belong to fragment_profile and the five fragment_profile_section_ layouts
   * after it. Each of the six has its own case and its own tag string, so the shared prefix in
   * their names has no effect on lookup.
   */
  private static final int LAYOUT_FRAGMENTPROFILE = 35;

  private static final int LAYOUT_FRAGMENTPROFILESECTIONBOTTOM = 36;

  private static final int LAYOUT_FRAGMENTPROFILESECTIONDMPSETTING = 37;

  private static final int LAYOUT_FRAGMENTPROFILESECTIONTOP = 38;

  private static final int LAYOUT_FRAGMENTPROFILESECTIONUSERSETTING = 39;

  private static final int LAYOUT_FRAGMENTPROFILESECTIONUTILITY = 40;

  private static final int LAYOUT_FRAGMENTPUBLICSETTING = 41;

  private static final int LAYOUT_FRAGMENTPUBLICSETTINGSECTIONBOTTOM = 42;

  private static final int LAYOUT_FRAGMENTPUBLICSETTINGSECTIONUTILITY = 43;

  private static final int LAYOUT_FRAGMENTREMINDERADVANCE = 44;

  private static final int LAYOUT_FRAGMENTREMINDERCREATE = 45;

  private static final int LAYOUT_FRAGMENTREMOTESCHEDULERDETAIL = 46;

  private static final int LAYOUT_FRAGMENTREPORTPROBLEMS = 47;

  private static final int LAYOUT_FRAGMENTSHORTCUTS = 48;

  /**
   * Numbers 49 to 55 cover the seven fragment_sync_ layouts, in the same alphabetical order as the
   * rest. The constants, the lookup puts and the switch cases are all sorted by layout name, so
   * the same position holds the same layout in all three lists.
   */
  private static final int LAYOUT_FRAGMENTSYNCBP = 49;

  private static final int LAYOUT_FRAGMENTSYNCCONTOURONE = 50;

  private static final int LAYOUT_FRAGMENTSYNCE80 = 51;

  private static final int LAYOUT_FRAGMENTSYNCHOLTER = 52;

  private static final int LAYOUT_FRAGMENTSYNCTEMPORATURE = 53;

  private static final int LAYOUT_FRAGMENTSYNCUNISCALE = 54;

  private static final int LAYOUT_FRAGMENTSYNCVBEAT = 55;

  private static final int LAYOUT_FRAGMENTUPDATEPROFILE = 56;

  private static final int LAYOUT_FRAGMENTVPNCONFIGURATION = 57;

  /**
   * The item_ layouts start here at 58 and run to 77. They take the same single-view path as the
   * fragment and activity layouts, and nothing in the switch treats them as list rows.
   */
  private static final int LAYOUT_ITEMBLOODPRESSUREMANUALINPUT = 58;

  private static final int LAYOUT_ITEMBYODDEVICE = 59;

  private static final int LAYOUT_ITEMCHOICEDMP = 60;

  private static final int LAYOUT_ITEMCHOICESIMPLE = 61;

  private static final int LAYOUT_ITEMCONTOUR1GLUCOSE = 62;

  private static final int LAYOUT_ITEMECGOVERVIEW = 63;

  private static final int LAYOUT_ITEMHISTORYE80 = 64;

  private static final int LAYOUT_ITEMHISTORYWEIGHTSCALE = 65;

  private static final int LAYOUT_ITEMHISTORYWEIGHTSCALEHEADER = 66;

  private static final int LAYOUT_ITEMLOGBOOKDATETITLE = 67;

  private static final int LAYOUT_ITEMPEAKFLOWMANUALINPUT = 68;

  private static final int LAYOUT_ITEMSCANDEVICETYPE = 69;

  private static final int LAYOUT_ITEMSCHEDULEDATETITLE = 70;

  private static final int LAYOUT_ITEMSCHEDULEEVENT = 71;

  private static final int LAYOUT_ITEMSCHEDULEMONTHSTICKYTITLE = 72;

  private static final int LAYOUT_ITEMSCHEDULEMONTHTITLE = 73;

  private static final int LAYOUT_ITEMSTEP = 74;

  private static final int LAYOUT_ITEMTEMPERATURE = 75;

  private static final int LAYOUT_ITEMTITLEDATE = 76;

  private static final int LAYOUT_ITEMVITOMUSER = 77;

  /**
   * Numbers 78 to 84 are the layout_ files. Their constant names repeat LAYOUT, as in
   * LAYOUT_LAYOUTMEASUREBPM, because the LAYOUT_ prefix is joined to a name that already starts
   * with layout.
   */
  private static final int LAYOUT_LAYOUTMEASUREBPM = 78;

  private static final int LAYOUT_LAYOUTMEASUREPEDOMETER = 79;

  private static final int LAYOUT_LAYOUTMEASURESPIROMETER = 80;

  private static final int LAYOUT_LAYOUTMEASURESPO2 = 81;

  private static final int LAYOUT_LAYOUTREMOTEREPEATDAILY = 82;

  private static final int LAYOUT_LAYOUTREMOTEREPEATMONTHLY = 83;

  private static final int LAYOUT_LAYOUTREMOTEREPEATWEEKLY = 84;

  private static final int LAYOUT_LOGINOTPFRAGMENT = 85;

  /**
   * Numbers 86 and 87 are the two layouts whose binding classes are imported from the coreui
   * databinding package rather than this module's databinding package. Their lookup keys are still
   * this module's R.layout ids.
   */
  private static final int LAYOUT_MEASURERESULTITEM = 86;

  private static final int LAYOUT_MEASURINGBUTTONLAYOUT = 87;

  private static final int LAYOUT_MEASURINGSTATUSLAYOUT = 88;

  private static final int LAYOUT_MULTIMEASURERESULTITEM = 89;

  /**
   * 90 is the highest local number. It equals the capacity given to both INTERNAL_LAYOUT_ID_LOOKUP
   * and InnerLayoutIdLookup, one slot per layout.
   */
  private static final int LAYOUT_SYNCHISTORYBPADAPTERLAYOUT = 90;

  /**
   * Keys are R.layout resource ids and values are the local numbers above. The capacity of 90
   * covers every entry, so the array does not grow while the static block fills it. SparseIntArray
   * keeps its keys sorted and finds them by binary search, so the order of the puts does not
   * affect lookups. A repeated key would keep only the later value.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(90);

  static {
    // Runs once when the class is initialised, before any instance method can read the table. For
    // example, R.layout.activity_dmp goes in with the value 1, so a later
    // get(R.layout.activity_dmp) yields 1 and selects the first switch case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dmp, LAYOUT_ACTIVITYDMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.calibration_fragment, LAYOUT_CALIBRATIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.calibration_spo2_fragment, LAYOUT_CALIBRATIONSPO2FRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.calibration_spo2_item, LAYOUT_CALIBRATIONSPO2ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.calibration_spo2_measure_fragment, LAYOUT_CALIBRATIONSPO2MEASUREFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_indicator_calibration_layout, LAYOUT_CUSTOMINDICATORCALIBRATIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_unknown_sources, LAYOUT_DIALOGUNKNOWNSOURCES);
    // Each put uses the named constant rather than a literal number. Renumbering a constant
    // therefore moves the table value and its case label together.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_byod_device, LAYOUT_FRAGMENTADDBYODDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_device_list_types, LAYOUT_FRAGMENTADDDEVICELISTTYPES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_byod_device_list, LAYOUT_FRAGMENTBYODDEVICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_calibration_holter, LAYOUT_FRAGMENTCALIBRATIONHOLTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_manual_input, LAYOUT_FRAGMENTDEVICEMANUALINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dmp_setup, LAYOUT_FRAGMENTDMPSETUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dmp_webview, LAYOUT_FRAGMENTDMPWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dmp_working, LAYOUT_FRAGMENTDMPWORKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_enter_opt, LAYOUT_FRAGMENTENTEROPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_kyc_account_activation, LAYOUT_FRAGMENTKYCACCOUNTACTIVATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_kyc_input_fullname, LAYOUT_FRAGMENTKYCINPUTFULLNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_kyc_input_username, LAYOUT_FRAGMENTKYCINPUTUSERNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_kyc_login_advanced, LAYOUT_FRAGMENTKYCLOGINADVANCED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_kyc_login_via_otp, LAYOUT_FRAGMENTKYCLOGINVIAOTP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_kyc_reset_password, LAYOUT_FRAGMENTKYCRESETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_logbook, LAYOUT_FRAGMENTLOGBOOK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_measure_ecg, LAYOUT_FRAGMENTMEASUREECG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_measure_glucose, LAYOUT_FRAGMENTMEASUREGLUCOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_measure_holter, LAYOUT_FRAGMENTMEASUREHOLTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_measure_scale, LAYOUT_FRAGMENTMEASURESCALE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_measure_temperature, LAYOUT_FRAGMENTMEASURETEMPERATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_measure_watch, LAYOUT_FRAGMENTMEASUREWATCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_multi_measurement, LAYOUT_FRAGMENTMULTIMEASUREMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_peripheral_setting, LAYOUT_FRAGMENTPERIPHERALSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_permissions, LAYOUT_FRAGMENTPERMISSIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_phone_line_setup, LAYOUT_FRAGMENTPHONELINESETUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile_section_bottom, LAYOUT_FRAGMENTPROFILESECTIONBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile_section_dmp_setting, LAYOUT_FRAGMENTPROFILESECTIONDMPSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile_section_top, LAYOUT_FRAGMENTPROFILESECTIONTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile_section_user_setting, LAYOUT_FRAGMENTPROFILESECTIONUSERSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile_section_utility, LAYOUT_FRAGMENTPROFILESECTIONUTILITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_public_setting, LAYOUT_FRAGMENTPUBLICSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_public_setting_section_bottom, LAYOUT_FRAGMENTPUBLICSETTINGSECTIONBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_public_setting_section_utility, LAYOUT_FRAGMENTPUBLICSETTINGSECTIONUTILITY);
    // A layout whose put is removed keeps its constant and case, but getDataBinder no longer
    // reaches that case: the lookup returns 0 and the method returns null for that layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reminder_advance, LAYOUT_FRAGMENTREMINDERADVANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reminder_create, LAYOUT_FRAGMENTREMINDERCREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_remote_scheduler_detail, LAYOUT_FRAGMENTREMOTESCHEDULERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_report_problems, LAYOUT_FRAGMENTREPORTPROBLEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_shortcuts, LAYOUT_FRAGMENTSHORTCUTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sync_bp, LAYOUT_FRAGMENTSYNCBP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sync_contour_one, LAYOUT_FRAGMENTSYNCCONTOURONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sync_e80, LAYOUT_FRAGMENTSYNCE80);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sync_holter, LAYOUT_FRAGMENTSYNCHOLTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sync_temporature, LAYOUT_FRAGMENTSYNCTEMPORATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sync_uni_scale, LAYOUT_FRAGMENTSYNCUNISCALE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sync_vbeat, LAYOUT_FRAGMENTSYNCVBEAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_update_profile, LAYOUT_FRAGMENTUPDATEPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_vpn_configuration, LAYOUT_FRAGMENTVPNCONFIGURATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_blood_pressure_manual_input, LAYOUT_ITEMBLOODPRESSUREMANUALINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_byod_device, LAYOUT_ITEMBYODDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_choice_dmp, LAYOUT_ITEMCHOICEDMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_choice_simple, LAYOUT_ITEMCHOICESIMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_contour1_glucose, LAYOUT_ITEMCONTOUR1GLUCOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ecg_overview, LAYOUT_ITEMECGOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_history_e80, LAYOUT_ITEMHISTORYE80);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_history_weight_scale, LAYOUT_ITEMHISTORYWEIGHTSCALE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_history_weight_scale_header, LAYOUT_ITEMHISTORYWEIGHTSCALEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_logbook_date_title, LAYOUT_ITEMLOGBOOKDATETITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_peak_flow_manual_input, LAYOUT_ITEMPEAKFLOWMANUALINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_scan_device_type, LAYOUT_ITEMSCANDEVICETYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_schedule_date_title, LAYOUT_ITEMSCHEDULEDATETITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_schedule_event, LAYOUT_ITEMSCHEDULEEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_schedule_month_sticky_title, LAYOUT_ITEMSCHEDULEMONTHSTICKYTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_schedule_month_title, LAYOUT_ITEMSCHEDULEMONTHTITLE);
    // item_step goes in with 74. The worked traces in getDataBinder and getLayoutId follow this
    // entry.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_step, LAYOUT_ITEMSTEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_temperature, LAYOUT_ITEMTEMPERATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_title_date, LAYOUT_ITEMTITLEDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vitom_user, LAYOUT_ITEMVITOMUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_measure_bpm, LAYOUT_LAYOUTMEASUREBPM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_measure_pedometer, LAYOUT_LAYOUTMEASUREPEDOMETER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_measure_spirometer, LAYOUT_LAYOUTMEASURESPIROMETER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_measure_spo2, LAYOUT_LAYOUTMEASURESPO2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_remote_repeat_daily, LAYOUT_LAYOUTREMOTEREPEATDAILY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_remote_repeat_monthly, LAYOUT_LAYOUTREMOTEREPEATMONTHLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_remote_repeat_weekly, LAYOUT_LAYOUTREMOTEREPEATWEEKLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_otp_fragment, LAYOUT_LOGINOTPFRAGMENT);
    // These two entries and the next one use this module's R.layout ids as keys, whichever package
    // the constructed binding class comes from.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.measure_result_item, LAYOUT_MEASURERESULTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.measuring_button_layout, LAYOUT_MEASURINGBUTTONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.measuring_status_layout, LAYOUT_MEASURINGSTATUSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.multi_measure_result_item, LAYOUT_MULTIMEASURERESULTITEM);
    // Last of the 90 puts. After the block, the table holds exactly one entry for each LAYOUT_
    // constant.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sync_history_bp_adapter_layout, LAYOUT_SYNCHISTORYBPADAPTERLAYOUT);
  }

  /**
   * Builds the binding for one inflated root view in four steps: map the R.layout id to a local
   * number, guard against a null tag, compare the tag exactly inside the case, and construct a new
   * binding. Nothing is cached, so two calls on the same view produce two distinct binding
   * objects. An unregistered id returns null without touching view. For a registered id, view must
   * not be null, because getTag is called on it.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // get returns 0 for any id not put in the static block. For example, R.layout.item_step gives
    // 74, while an id that was never added here gives 0, and the method skips straight to return
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the root view's tag is read, and the matching case then requires it to equal one
      // exact string.
      final Object tag = view.getTag();
      // A registered layout whose root has no tag is treated as an error rather than as no match.
      // The caller gets a RuntimeException instead of null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case holds the same three steps: compare the tag, construct the binding on a match,
      // throw on a mismatch. Because each case ends in a return or a throw, none falls through to
      // the next. The local number alone picks the case, so the tag can only confirm the choice
      // and never redirect it.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDMP: {
          // equals is called on the literal, though a null tag was already rejected above. The
          // string must match the key for the same layout in InnerLayoutIdLookup, so that
          // getLayoutId and this method agree on which tag belongs to which layout.
          if ("layout/activity_dmp_0".equals(tag)) {
            // The binding receives the caller's component and the root view. It is returned as the
            // ViewDataBinding supertype, so callers cast it to the concrete type they expect.
            return new ActivityDmpBindingImpl(component, view);
          }
          // A tag that is present but different lands here. For example, the string
          // "layout/activity_login_0" on a view passed with R.layout.activity_dmp throws this
          // exception. The message names the expected layout and includes the received tag.
          throw new IllegalArgumentException("The tag for activity_dmp is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_CALIBRATIONFRAGMENT: {
          if ("layout/calibration_fragment_0".equals(tag)) {
            return new CalibrationFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for calibration_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CALIBRATIONSPO2FRAGMENT: {
          if ("layout/calibration_spo2_fragment_0".equals(tag)) {
            return new CalibrationSpo2FragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for calibration_spo2_fragment is invalid. Received: " + tag);
        }
        // calibration_spo2_item and calibration_spo2_fragment differ only in the last word of the
        // tag, and the exact comparison keeps them apart.
        case  LAYOUT_CALIBRATIONSPO2ITEM: {
          if ("layout/calibration_spo2_item_0".equals(tag)) {
            return new CalibrationSpo2ItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for calibration_spo2_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CALIBRATIONSPO2MEASUREFRAGMENT: {
          if ("layout/calibration_spo2_measure_fragment_0".equals(tag)) {
            return new CalibrationSpo2MeasureFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for calibration_spo2_measure_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMINDICATORCALIBRATIONLAYOUT: {
          if ("layout/custom_indicator_calibration_layout_0".equals(tag)) {
            return new CustomIndicatorCalibrationLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_indicator_calibration_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUNKNOWNSOURCES: {
          if ("layout/dialog_unknown_sources_0".equals(tag)) {
            return new DialogUnknownSourcesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_unknown_sources is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDBYODDEVICE: {
          if ("layout/fragment_add_byod_device_0".equals(tag)) {
            return new FragmentAddByodDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_byod_device is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDDEVICELISTTYPES: {
          if ("layout/fragment_add_device_list_types_0".equals(tag)) {
            return new FragmentAddDeviceListTypesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_device_list_types is invalid. Received: " + tag);
        }
        // The byod device list (11) and the byod device row (59) are separate cases with separate
        // tags. A view tagged for one but passed with the other's id throws
        // IllegalArgumentException in the case of the id that was passed.
        case  LAYOUT_FRAGMENTBYODDEVICELIST: {
          if ("layout/fragment_byod_device_list_0".equals(tag)) {
            return new FragmentByodDeviceListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_byod_device_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCALIBRATIONHOLTER: {
          if ("layout/fragment_calibration_holter_0".equals(tag)) {
            return new FragmentCalibrationHolterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_calibration_holter is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEVICEMANUALINPUT: {
          if ("layout/fragment_device_manual_input_0".equals(tag)) {
            return new FragmentDeviceManualInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_device_manual_input is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDMPSETUP: {
          if ("layout/fragment_dmp_setup_0".equals(tag)) {
            return new FragmentDmpSetupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dmp_setup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDMPWEBVIEW: {
          if ("layout/fragment_dmp_webview_0".equals(tag)) {
            return new FragmentDmpWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dmp_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDMPWORKING: {
          if ("layout/fragment_dmp_working_0".equals(tag)) {
            return new FragmentDmpWorkingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dmp_working is invalid. Received: " + tag);
        }
        // Renaming this layout means changing the constant, its put, this literal, the exception
        // message and the InnerLayoutIdLookup key together. If any one is left behind, the tag
        // check throws or the lookup returns 0.
        case  LAYOUT_FRAGMENTENTEROPT: {
          if ("layout/fragment_enter_opt_0".equals(tag)) {
            return new FragmentEnterOptBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enter_opt is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTKYCACCOUNTACTIVATION: {
          if ("layout/fragment_kyc_account_activation_0".equals(tag)) {
            return new FragmentKycAccountActivationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_kyc_account_activation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTKYCINPUTFULLNAME: {
          if ("layout/fragment_kyc_input_fullname_0".equals(tag)) {
            return new FragmentKycInputFullnameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_kyc_input_fullname is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTKYCINPUTUSERNAME: {
          if ("layout/fragment_kyc_input_username_0".equals(tag)) {
            return new FragmentKycInputUsernameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_kyc_input_username is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTKYCLOGINADVANCED: {
          if ("layout/fragment_kyc_login_advanced_0".equals(tag)) {
            return new FragmentKycLoginAdvancedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_kyc_login_advanced is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTKYCLOGINVIAOTP: {
          if ("layout/fragment_kyc_login_via_otp_0".equals(tag)) {
            return new FragmentKycLoginViaOtpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_kyc_login_via_otp is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTKYCRESETPASSWORD: {
          if ("layout/fragment_kyc_reset_password_0".equals(tag)) {
            return new FragmentKycResetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_kyc_reset_password is invalid. Received: " + tag);
        }
        // Like every case, this one creates a fresh FragmentLogbookBindingImpl on each call. If
        // the binding is to be reused, the caller must keep the returned object.
        case  LAYOUT_FRAGMENTLOGBOOK: {
          if ("layout/fragment_logbook_0".equals(tag)) {
            return new FragmentLogbookBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_logbook is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEASUREECG: {
          if ("layout/fragment_measure_ecg_0".equals(tag)) {
            return new FragmentMeasureEcgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_measure_ecg is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEASUREGLUCOSE: {
          if ("layout/fragment_measure_glucose_0".equals(tag)) {
            return new FragmentMeasureGlucoseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_measure_glucose is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEASUREHOLTER: {
          if ("layout/fragment_measure_holter_0".equals(tag)) {
            return new FragmentMeasureHolterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_measure_holter is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEASURESCALE: {
          if ("layout/fragment_measure_scale_0".equals(tag)) {
            return new FragmentMeasureScaleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_measure_scale is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEASURETEMPERATURE: {
          if ("layout/fragment_measure_temperature_0".equals(tag)) {
            return new FragmentMeasureTemperatureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_measure_temperature is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEASUREWATCH: {
          if ("layout/fragment_measure_watch_0".equals(tag)) {
            return new FragmentMeasureWatchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_measure_watch is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMULTIMEASUREMENT: {
          if ("layout/fragment_multi_measurement_0".equals(tag)) {
            return new FragmentMultiMeasurementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_multi_measurement is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERIPHERALSETTING: {
          if ("layout/fragment_peripheral_setting_0".equals(tag)) {
            return new FragmentPeripheralSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_peripheral_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERMISSIONS: {
          if ("layout/fragment_permissions_0".equals(tag)) {
            return new FragmentPermissionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_permissions is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPHONELINESETUP: {
          if ("layout/fragment_phone_line_setup_0".equals(tag)) {
            return new FragmentPhoneLineSetupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_phone_line_setup is invalid. Received: " + tag);
        }
        // fragment_profile and the fragment_profile_section_ layouts are separate entries. The
        // comparison is exact, so "layout/fragment_profile_0" does not match the longer section
        // tags, and they do not match it.
        case  LAYOUT_FRAGMENTPROFILE: {
          if ("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILESECTIONBOTTOM: {
          if ("layout/fragment_profile_section_bottom_0".equals(tag)) {
            return new FragmentProfileSectionBottomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile_section_bottom is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILESECTIONDMPSETTING: {
          if ("layout/fragment_profile_section_dmp_setting_0".equals(tag)) {
            return new FragmentProfileSectionDmpSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile_section_dmp_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILESECTIONTOP: {
          if ("layout/fragment_profile_section_top_0".equals(tag)) {
            return new FragmentProfileSectionTopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile_section_top is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILESECTIONUSERSETTING: {
          if ("layout/fragment_profile_section_user_setting_0".equals(tag)) {
            return new FragmentProfileSectionUserSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile_section_user_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILESECTIONUTILITY: {
          if ("layout/fragment_profile_section_utility_0".equals(tag)) {
            return new FragmentProfileSectionUtilityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile_section_utility is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPUBLICSETTING: {
          if ("layout/fragment_public_setting_0".equals(tag)) {
            return new FragmentPublicSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_public_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPUBLICSETTINGSECTIONBOTTOM: {
          if ("layout/fragment_public_setting_section_bottom_0".equals(tag)) {
            return new FragmentPublicSettingSectionBottomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_public_setting_section_bottom is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPUBLICSETTINGSECTIONUTILITY: {
          if ("layout/fragment_public_setting_section_utility_0".equals(tag)) {
            return new FragmentPublicSettingSectionUtilityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_public_setting_section_utility is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREMINDERADVANCE: {
          if ("layout/fragment_reminder_advance_0".equals(tag)) {
            return new FragmentReminderAdvanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reminder_advance is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREMINDERCREATE: {
          if ("layout/fragment_reminder_create_0".equals(tag)) {
            return new FragmentReminderCreateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reminder_create is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREMOTESCHEDULERDETAIL: {
          if ("layout/fragment_remote_scheduler_detail_0".equals(tag)) {
            return new FragmentRemoteSchedulerDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_remote_scheduler_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREPORTPROBLEMS: {
          if ("layout/fragment_report_problems_0".equals(tag)) {
            return new FragmentReportProblemsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_report_problems is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHORTCUTS: {
          if ("layout/fragment_shortcuts_0".equals(tag)) {
            return new FragmentShortcutsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_shortcuts is invalid. Received: " + tag);
        }
        // Local number 49 selects this case. The constructor call is the only place in this class
        // that ties this layout to FragmentSyncBpBindingImpl.
        case  LAYOUT_FRAGMENTSYNCBP: {
          if ("layout/fragment_sync_bp_0".equals(tag)) {
            return new FragmentSyncBpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sync_bp is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSYNCCONTOURONE: {
          if ("layout/fragment_sync_contour_one_0".equals(tag)) {
            return new FragmentSyncContourOneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sync_contour_one is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSYNCE80: {
          if ("layout/fragment_sync_e80_0".equals(tag)) {
            return new FragmentSyncE80BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sync_e80 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSYNCHOLTER: {
          if ("layout/fragment_sync_holter_0".equals(tag)) {
            return new FragmentSyncHolterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sync_holter is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSYNCTEMPORATURE: {
          if ("layout/fragment_sync_temporature_0".equals(tag)) {
            return new FragmentSyncTemporatureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sync_temporature is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSYNCUNISCALE: {
          if ("layout/fragment_sync_uni_scale_0".equals(tag)) {
            return new FragmentSyncUniScaleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sync_uni_scale is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSYNCVBEAT: {
          if ("layout/fragment_sync_vbeat_0".equals(tag)) {
            return new FragmentSyncVbeatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sync_vbeat is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUPDATEPROFILE: {
          if ("layout/fragment_update_profile_0".equals(tag)) {
            return new FragmentUpdateProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_update_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVPNCONFIGURATION: {
          if ("layout/fragment_vpn_configuration_0".equals(tag)) {
            return new FragmentVpnConfigurationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_vpn_configuration is invalid. Received: " + tag);
        }
        // First item case (58). Like the cases before it, it checks only the root tag and builds
        // one binding for one view.
        case  LAYOUT_ITEMBLOODPRESSUREMANUALINPUT: {
          if ("layout/item_blood_pressure_manual_input_0".equals(tag)) {
            return new ItemBloodPressureManualInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_blood_pressure_manual_input is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBYODDEVICE: {
          if ("layout/item_byod_device_0".equals(tag)) {
            return new ItemByodDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_byod_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHOICEDMP: {
          if ("layout/item_choice_dmp_0".equals(tag)) {
            return new ItemChoiceDmpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_choice_dmp is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHOICESIMPLE: {
          if ("layout/item_choice_simple_0".equals(tag)) {
            return new ItemChoiceSimpleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_choice_simple is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTOUR1GLUCOSE: {
          if ("layout/item_contour1_glucose_0".equals(tag)) {
            return new ItemContour1GlucoseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_contour1_glucose is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMECGOVERVIEW: {
          if ("layout/item_ecg_overview_0".equals(tag)) {
            return new ItemEcgOverviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ecg_overview is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHISTORYE80: {
          if ("layout/item_history_e80_0".equals(tag)) {
            return new ItemHistoryE80BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_history_e80 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHISTORYWEIGHTSCALE: {
          if ("layout/item_history_weight_scale_0".equals(tag)) {
            return new ItemHistoryWeightScaleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_history_weight_scale is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHISTORYWEIGHTSCALEHEADER: {
          if ("layout/item_history_weight_scale_header_0".equals(tag)) {
            return new ItemHistoryWeightScaleHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_history_weight_scale_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOGBOOKDATETITLE: {
          if ("layout/item_logbook_date_title_0".equals(tag)) {
            return new ItemLogbookDateTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_logbook_date_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPEAKFLOWMANUALINPUT: {
          if ("layout/item_peak_flow_manual_input_0".equals(tag)) {
            return new ItemPeakFlowManualInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_peak_flow_manual_input is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSCANDEVICETYPE: {
          if ("layout/item_scan_device_type_0".equals(tag)) {
            return new ItemScanDeviceTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_scan_device_type is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSCHEDULEDATETITLE: {
          if ("layout/item_schedule_date_title_0".equals(tag)) {
            return new ItemScheduleDateTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_schedule_date_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSCHEDULEEVENT: {
          if ("layout/item_schedule_event_0".equals(tag)) {
            return new ItemScheduleEventBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_schedule_event is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSCHEDULEMONTHSTICKYTITLE: {
          if ("layout/item_schedule_month_sticky_title_0".equals(tag)) {
            return new ItemScheduleMonthStickyTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_schedule_month_sticky_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSCHEDULEMONTHTITLE: {
          if ("layout/item_schedule_month_title_0".equals(tag)) {
            return new ItemScheduleMonthTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_schedule_month_title is invalid. Received: " + tag);
        }
        // Worked trace for item_step: layoutId R.layout.item_step gives 74, which selects this
        // case. The tag "layout/item_step_0" returns a new ItemStepBindingImpl, while any other
        // non-null tag, such as "layout/item_step_1", throws IllegalArgumentException.
        case  LAYOUT_ITEMSTEP: {
          if ("layout/item_step_0".equals(tag)) {
            return new ItemStepBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_step is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTEMPERATURE: {
          if ("layout/item_temperature_0".equals(tag)) {
            return new ItemTemperatureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_temperature is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTITLEDATE: {
          if ("layout/item_title_date_0".equals(tag)) {
            return new ItemTitleDateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_title_date is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVITOMUSER: {
          if ("layout/item_vitom_user_0".equals(tag)) {
            return new ItemVitomUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_vitom_user is invalid. Received: " + tag);
        }
        // The layout_ cases (78 to 84) use tags made of the fixed prefix "layout/", then the file
        // name layout_measure_bpm and so on, then "_0". Only the full string is compared, never a
        // prefix.
        case  LAYOUT_LAYOUTMEASUREBPM: {
          if ("layout/layout_measure_bpm_0".equals(tag)) {
            return new LayoutMeasureBpmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_measure_bpm is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMEASUREPEDOMETER: {
          if ("layout/layout_measure_pedometer_0".equals(tag)) {
            return new LayoutMeasurePedometerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_measure_pedometer is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMEASURESPIROMETER: {
          if ("layout/layout_measure_spirometer_0".equals(tag)) {
            return new LayoutMeasureSpirometerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_measure_spirometer is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMEASURESPO2: {
          if ("layout/layout_measure_spo2_0".equals(tag)) {
            return new LayoutMeasureSpo2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_measure_spo2 is invalid. Received: " + tag);
        }
        // The daily, monthly and weekly repeat layouts (82 to 84) each need their own tag. A view
        // tagged for the daily layout but passed with the weekly id throws here in the weekly
        // case.
        case  LAYOUT_LAYOUTREMOTEREPEATDAILY: {
          if ("layout/layout_remote_repeat_daily_0".equals(tag)) {
            return new LayoutRemoteRepeatDailyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_remote_repeat_daily is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTREMOTEREPEATMONTHLY: {
          if ("layout/layout_remote_repeat_monthly_0".equals(tag)) {
            return new LayoutRemoteRepeatMonthlyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_remote_repeat_monthly is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTREMOTEREPEATWEEKLY: {
          if ("layout/layout_remote_repeat_weekly_0".equals(tag)) {
            return new LayoutRemoteRepeatWeeklyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_remote_repeat_weekly is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINOTPFRAGMENT: {
          if ("layout/login_otp_fragment_0".equals(tag)) {
            return new LoginOtpFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_otp_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MEASURERESULTITEM: {
          if ("layout/measure_result_item_0".equals(tag)) {
            // MeasureResultItemBindingImpl here is the class imported from the coreui databinding
            // package, while its lookup key is this module's R.layout.measure_result_item.
            return new MeasureResultItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for measure_result_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MEASURINGBUTTONLAYOUT: {
          if ("layout/measuring_button_layout_0".equals(tag)) {
            // MeasuringButtonLayoutBindingImpl is likewise the coreui class, reached through this
            // module's R.layout.measuring_button_layout.
            return new MeasuringButtonLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for measuring_button_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MEASURINGSTATUSLAYOUT: {
          if ("layout/measuring_status_layout_0".equals(tag)) {
            // measuring_status_layout sits between the two coreui-backed cases but uses this
            // module's own binding class.
            return new MeasuringStatusLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for measuring_status_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MULTIMEASURERESULTITEM: {
          if ("layout/multi_measure_result_item_0".equals(tag)) {
            return new MultiMeasureResultItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for multi_measure_result_item is invalid. Received: " + tag);
        }
        // Last case (90). All 90 constants have a case, so for any registered id, with a tag
        // present, control ends in a return or a throw within the switch.
        case  LAYOUT_SYNCHISTORYBPADAPTERLAYOUT: {
          if ("layout/sync_history_bp_adapter_layout_0".equals(tag)) {
            return new SyncHistoryBpAdapterLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sync_history_bp_adapter_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the id is not in INTERNAL_LAYOUT_ID_LOOKUP, because every registered id
    // ends in a case that returns or throws. Null tells the caller that this mapper has no binding
    // for the id.
    return null;
  }

  /**
   * Overload that takes an array of root views for one layout id. It returns null for a null or
   * empty array before any lookup, then reads only the tag of views[0].
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The early return keeps views[0] from throwing on an empty array. It yields null even for a
    // registered layout id.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup from R.layout id to local number as the single-view overload, giving 0 for
    // unknown ids.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view is inspected, and the tags of the other views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // A registered id whose first view has no tag throws, the same as in the single-view
        // overload.
        throw new RuntimeException("view must have a tag");
      }
      // This switch lists no layouts. For a registered id with a tagged first view, control leaves
      // the switch without a match and the method returns null.
      switch(localizedLayoutId) {
      }
    }
    // Null is the result for every input that does not throw: a null or empty array, an unknown
    // id, or a registered id with a tagged first view.
    return null;
  }

  /**
   * Reverse mapping from a tag string to an R.layout id, using the same strings the switch cases
   * compare. For example, "layout/item_step_0" returns R.layout.item_step, which getDataBinder
   * turns into 74, while an unknown string returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map.
    if (tag == null) {
      return 0;
    }
    // The map holds Integer values. The null check before unboxing keeps an unknown tag from
    // raising a NullPointerException on the return.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding property id into its name from InnerBrLookup. For example, id 0 gives "_all"
   * and id 46 gives "user". An id outside 0 to 52 gets null from SparseArray.get, and that null is
   * returned as is.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Touching InnerBrLookup.sKeys here triggers the holder's static initialiser on the first
    // call, so the name table is built at that point.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on every call, holding a new instance of each of three other mappers. This
   * mapper keeps no reference to them, so each call builds fresh instances.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three adds below, so the list never grows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // The library's base-adapters mapper is added first, then the core mapper, then the coreui
    // mapper. The order of the adds is the order of the returned list.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.obvero.core.DataBinderMapperImpl());
    result.add(new com.obvero.coreui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the property-name table. As a nested class it is initialised on the first use of
   * sKeys, not when the outer class loads, so the table is built only once convertBrIdToString is
   * first called.
   */
  private static class InnerBrLookup {
    /**
     * Keys run densely from 0 to 52, 53 in all, matching the capacity. Each key must be unique,
     * because a repeated put would overwrite the earlier name.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(53);

    static {
      // Id 0 is "_all". The remaining ids follow in ascending name order, so a new name inserted
      // alphabetically shifts the ids of every name after it.
      sKeys.put(0, "_all");
      sKeys.put(1, "canRemindControl");
      sKeys.put(2, "confirmPassword");
      sKeys.put(3, "date");
      sKeys.put(4, "diastolic");
      sKeys.put(5, "dob");
      sKeys.put(6, "endDate");
      sKeys.put(7, "fef2575");
      sKeys.put(8, "fev1");
      sKeys.put(9, "fev6");
      sKeys.put(10, "firstName");
      sKeys.put(11, "fragment");
      sKeys.put(12, "fvc");
      sKeys.put(13, "glucose");
      sKeys.put(14, "handler");
      sKeys.put(15, "helper");
      sKeys.put(16, "highRisk");
      sKeys.put(17, "interval");
      sKeys.put(18, "isAlarmEnable");
      sKeys.put(19, "isEditMode");
      sKeys.put(20, "isLoading");
      sKeys.put(21, "lastName");
      sKeys.put(22, "localizedUnit");
      sKeys.put(23, "mediumRisk");
      sKeys.put(24, "messageNote");
      sKeys.put(25, "messageRepeat");
      sKeys.put(26, "messageTime");
      sKeys.put(27, "msg");
      sKeys.put(28, "newPassword");
      sKeys.put(29, "noAlarm");
      sKeys.put(30, "note");
      sKeys.put(31, "onDay");
      sKeys.put(32, "pef");
      sKeys.put(33, "phoneNumber");
      sKeys.put(34, "record");
      sKeys.put(35, "recordData");
      sKeys.put(36, "reminder");
      sKeys.put(37, "showNote");
      sKeys.put(38, "showOnDay");
      sKeys.put(39, "showReminder");
      sKeys.put(40, "showWeekDay");
      sKeys.put(41, "source");
      sKeys.put(42, "systolic");
      sKeys.put(43, "time");
      sKeys.put(44, "timeStartEndDisplay");
      sKeys.put(45, "title");
      sKeys.put(46, "user");
      sKeys.put(47, "userName");
      sKeys.put(48, "validateModel");
      sKeys.put(49, "view");
      sKeys.put(50, "viewModel");
      sKeys.put(51, "vm");
      // weekDay at 52 is the highest id, so convertBrIdToString(53) and above return null.
      sKeys.put(52, "weekDay");
    }
  }

  /**
   * Holder for the tag-to-layout map read by getLayoutId. It is initialised on the first access to
   * its own sKeys, independently of InnerBrLookup.
   */
  private static class InnerLayoutIdLookup {
    /**
     * A capacity of 90 makes HashMap size its table to 128 with a resize threshold of 96, so the
     * 90 puts below fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(90);

    static {
      // Each key is the exact tag string that the matching switch case compares. Each value is the
      // same R.layout id used as a key in INTERNAL_LAYOUT_ID_LOOKUP, so getLayoutId followed by
      // getDataBinder reaches the right case. For example, "layout/activity_dmp_0" gives
      // R.layout.activity_dmp, which gives 1.
      sKeys.put("layout/activity_dmp_0", R.layout.activity_dmp);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/calibration_fragment_0", R.layout.calibration_fragment);
      sKeys.put("layout/calibration_spo2_fragment_0", R.layout.calibration_spo2_fragment);
      sKeys.put("layout/calibration_spo2_item_0", R.layout.calibration_spo2_item);
      sKeys.put("layout/calibration_spo2_measure_fragment_0", R.layout.calibration_spo2_measure_fragment);
      sKeys.put("layout/custom_indicator_calibration_layout_0", R.layout.custom_indicator_calibration_layout);
      sKeys.put("layout/dialog_unknown_sources_0", R.layout.dialog_unknown_sources);
      sKeys.put("layout/fragment_add_byod_device_0", R.layout.fragment_add_byod_device);
      sKeys.put("layout/fragment_add_device_list_types_0", R.layout.fragment_add_device_list_types);
      sKeys.put("layout/fragment_byod_device_list_0", R.layout.fragment_byod_device_list);
      sKeys.put("layout/fragment_calibration_holter_0", R.layout.fragment_calibration_holter);
      sKeys.put("layout/fragment_device_manual_input_0", R.layout.fragment_device_manual_input);
      sKeys.put("layout/fragment_dmp_setup_0", R.layout.fragment_dmp_setup);
      sKeys.put("layout/fragment_dmp_webview_0", R.layout.fragment_dmp_webview);
      sKeys.put("layout/fragment_dmp_working_0", R.layout.fragment_dmp_working);
      sKeys.put("layout/fragment_enter_opt_0", R.layout.fragment_enter_opt);
      sKeys.put("layout/fragment_kyc_account_activation_0", R.layout.fragment_kyc_account_activation);
      sKeys.put("layout/fragment_kyc_input_fullname_0", R.layout.fragment_kyc_input_fullname);
      sKeys.put("layout/fragment_kyc_input_username_0", R.layout.fragment_kyc_input_username);
      sKeys.put("layout/fragment_kyc_login_advanced_0", R.layout.fragment_kyc_login_advanced);
      sKeys.put("layout/fragment_kyc_login_via_otp_0", R.layout.fragment_kyc_login_via_otp);
      sKeys.put("layout/fragment_kyc_reset_password_0", R.layout.fragment_kyc_reset_password);
      sKeys.put("layout/fragment_logbook_0", R.layout.fragment_logbook);
      sKeys.put("layout/fragment_measure_ecg_0", R.layout.fragment_measure_ecg);
      sKeys.put("layout/fragment_measure_glucose_0", R.layout.fragment_measure_glucose);
      sKeys.put("layout/fragment_measure_holter_0", R.layout.fragment_measure_holter);
      sKeys.put("layout/fragment_measure_scale_0", R.layout.fragment_measure_scale);
      sKeys.put("layout/fragment_measure_temperature_0", R.layout.fragment_measure_temperature);
      sKeys.put("layout/fragment_measure_watch_0", R.layout.fragment_measure_watch);
      sKeys.put("layout/fragment_multi_measurement_0", R.layout.fragment_multi_measurement);
      sKeys.put("layout/fragment_peripheral_setting_0", R.layout.fragment_peripheral_setting);
      sKeys.put("layout/fragment_permissions_0", R.layout.fragment_permissions);
      sKeys.put("layout/fragment_phone_line_setup_0", R.layout.fragment_phone_line_setup);
      sKeys.put("layout/fragment_profile_0", R.layout.fragment_profile);
      sKeys.put("layout/fragment_profile_section_bottom_0", R.layout.fragment_profile_section_bottom);
      sKeys.put("layout/fragment_profile_section_dmp_setting_0", R.layout.fragment_profile_section_dmp_setting);
      sKeys.put("layout/fragment_profile_section_top_0", R.layout.fragment_profile_section_top);
      sKeys.put("layout/fragment_profile_section_user_setting_0", R.layout.fragment_profile_section_user_setting);
      sKeys.put("layout/fragment_profile_section_utility_0", R.layout.fragment_profile_section_utility);
      sKeys.put("layout/fragment_public_setting_0", R.layout.fragment_public_setting);
      sKeys.put("layout/fragment_public_setting_section_bottom_0", R.layout.fragment_public_setting_section_bottom);
      sKeys.put("layout/fragment_public_setting_section_utility_0", R.layout.fragment_public_setting_section_utility);
      sKeys.put("layout/fragment_reminder_advance_0", R.layout.fragment_reminder_advance);
      sKeys.put("layout/fragment_reminder_create_0", R.layout.fragment_reminder_create);
      sKeys.put("layout/fragment_remote_scheduler_detail_0", R.layout.fragment_remote_scheduler_detail);
      sKeys.put("layout/fragment_report_problems_0", R.layout.fragment_report_problems);
      sKeys.put("layout/fragment_shortcuts_0", R.layout.fragment_shortcuts);
      sKeys.put("layout/fragment_sync_bp_0", R.layout.fragment_sync_bp);
      sKeys.put("layout/fragment_sync_contour_one_0", R.layout.fragment_sync_contour_one);
      sKeys.put("layout/fragment_sync_e80_0", R.layout.fragment_sync_e80);
      sKeys.put("layout/fragment_sync_holter_0", R.layout.fragment_sync_holter);
      sKeys.put("layout/fragment_sync_temporature_0", R.layout.fragment_sync_temporature);
      sKeys.put("layout/fragment_sync_uni_scale_0", R.layout.fragment_sync_uni_scale);
      sKeys.put("layout/fragment_sync_vbeat_0", R.layout.fragment_sync_vbeat);
      sKeys.put("layout/fragment_update_profile_0", R.layout.fragment_update_profile);
      sKeys.put("layout/fragment_vpn_configuration_0", R.layout.fragment_vpn_configuration);
      sKeys.put("layout/item_blood_pressure_manual_input_0", R.layout.item_blood_pressure_manual_input);
      sKeys.put("layout/item_byod_device_0", R.layout.item_byod_device);
      sKeys.put("layout/item_choice_dmp_0", R.layout.item_choice_dmp);
      sKeys.put("layout/item_choice_simple_0", R.layout.item_choice_simple);
      sKeys.put("layout/item_contour1_glucose_0", R.layout.item_contour1_glucose);
      sKeys.put("layout/item_ecg_overview_0", R.layout.item_ecg_overview);
      sKeys.put("layout/item_history_e80_0", R.layout.item_history_e80);
      sKeys.put("layout/item_history_weight_scale_0", R.layout.item_history_weight_scale);
      sKeys.put("layout/item_history_weight_scale_header_0", R.layout.item_history_weight_scale_header);
      sKeys.put("layout/item_logbook_date_title_0", R.layout.item_logbook_date_title);
      sKeys.put("layout/item_peak_flow_manual_input_0", R.layout.item_peak_flow_manual_input);
      sKeys.put("layout/item_scan_device_type_0", R.layout.item_scan_device_type);
      sKeys.put("layout/item_schedule_date_title_0", R.layout.item_schedule_date_title);
      sKeys.put("layout/item_schedule_event_0", R.layout.item_schedule_event);
      sKeys.put("layout/item_schedule_month_sticky_title_0", R.layout.item_schedule_month_sticky_title);
      sKeys.put("layout/item_schedule_month_title_0", R.layout.item_schedule_month_title);
      sKeys.put("layout/item_step_0", R.layout.item_step);
      sKeys.put("layout/item_temperature_0", R.layout.item_temperature);
      sKeys.put("layout/item_title_date_0", R.layout.item_title_date);
      sKeys.put("layout/item_vitom_user_0", R.layout.item_vitom_user);
      sKeys.put("layout/layout_measure_bpm_0", R.layout.layout_measure_bpm);
      sKeys.put("layout/layout_measure_pedometer_0", R.layout.layout_measure_pedometer);
      sKeys.put("layout/layout_measure_spirometer_0", R.layout.layout_measure_spirometer);
      sKeys.put("layout/layout_measure_spo2_0", R.layout.layout_measure_spo2);
      sKeys.put("layout/layout_remote_repeat_daily_0", R.layout.layout_remote_repeat_daily);
      sKeys.put("layout/layout_remote_repeat_monthly_0", R.layout.layout_remote_repeat_monthly);
      sKeys.put("layout/layout_remote_repeat_weekly_0", R.layout.layout_remote_repeat_weekly);
      sKeys.put("layout/login_otp_fragment_0", R.layout.login_otp_fragment);
      // measure_result_item and measuring_button_layout map to this module's R.layout ids,
      // matching the keys used for them in INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/measure_result_item_0", R.layout.measure_result_item);
      sKeys.put("layout/measuring_button_layout_0", R.layout.measuring_button_layout);
      sKeys.put("layout/measuring_status_layout_0", R.layout.measuring_status_layout);
      sKeys.put("layout/multi_measure_result_item_0", R.layout.multi_measure_result_item);
      // Last of the 90 tag keys. The count equals both the number of puts in
      // INTERNAL_LAYOUT_ID_LOOKUP and the number of cases in the single-view switch.
      sKeys.put("layout/sync_history_bp_adapter_layout_0", R.layout.sync_history_bp_adapter_layout);
    }
  }
}
