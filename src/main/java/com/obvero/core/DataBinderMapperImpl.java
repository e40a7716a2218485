/*
 * Supplies this module's part of the data-binding mapper chain: it binds no layouts, answers every
 * layout lookup with null or 0, and turns binding-resource ids back into property names.
 * collectDependencies adds the base adapters mapper, so the merged mapper built from the app also
 * consults it, and the name table lives in a nested class that is filled only when
 * convertBrIdToString first reads it.
 */
package com.obvero.core;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * This module declares no data-binding layouts, so it binds nothing; it only names its BR ids.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * No layout in this module has a binding, so every layout id yields null and the merged mapper
   * moves on to the other mappers in its list.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  /**
   * 0 stands for no matching layout, whatever the tag.
   */
  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside 0 to 52, so an unknown id gives a null name
    // rather than an exception.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Without this entry the base adapters mapper would not be reached through this module.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested class is initialised on its first use, so the table is built on the first
   * convertBrIdToString call, not when the mapper is created.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 53 matches the 53 entries, ids 0 through 52, which are consecutive and follow the
     * names' alphabetical order.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(53);

    static {
      // Id 0 is the data-binding convention for a change to all properties of an observable.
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
      sKeys.put(52, "weekDay");
    }
  }
}
