package com.obvero.coreui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvero.coreui.databinding.MeasureResultItemBindingImpl;
import com.obvero.coreui.databinding.MeasuringButtonLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's two data-binding layouts to their binding classes, in the same form as the
 * app's mapper: R.layout id to a local index from 1, and root tag "layout/<name>_0" to the id.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_MEASURERESULTITEM = 1;

  private static final int LAYOUT_MEASURINGBUTTONLAYOUT = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.measure_result_item, LAYOUT_MEASURERESULTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.measuring_button_layout, LAYOUT_MEASURINGBUTTONLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MEASURERESULTITEM: {
          if ("layout/measure_result_item_0".equals(tag)) {
            return new MeasureResultItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for measure_result_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MEASURINGBUTTONLAYOUT: {
          if ("layout/measuring_button_layout_0".equals(tag)) {
            return new MeasuringButtonLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for measuring_button_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Neither layout has a merge root, so no layout of this mapper binds several roots.
    if(views == null || views.length == 0) {
      return null;
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/measure_result_item_0", R.layout.measure_result_item);
      sKeys.put("layout/measuring_button_layout_0", R.layout.measuring_button_layout);
    }
  }
}
