/*
 * Abstract binding for the report-problems screen: it exposes the layout's two buttons, button
 * row, progress bar and logs text view, and holds the bindable ReportProblemViewModel. A subclass
 * implements setVm. Every inflate and bind overload uses R.layout.fragment_report_problems. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.obvero.rpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.R;
import com.obvero.rpm.ui.report_problem.ReportProblemViewModel;

public abstract class FragmentReportProblemsBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button btnClearReport;
    @NonNull
    public final android.widget.Button btnSendReport;
    @NonNull
    public final android.widget.LinearLayout llButtons;
    @NonNull
    public final android.widget.ProgressBar loading;
    @NonNull
    public final android.widget.TextView tvReportLogs;
    /**
     * Written only through the subclass's setVm; getVm returns it as is, so it is null until a
     * view model is set.
     */
    @Bindable
    protected ReportProblemViewModel mVm;

    /**
     * _localFieldCount is how many observable fields the subclass tracks.
     */
    protected FragmentReportProblemsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnClearReport
        , android.widget.Button btnSendReport
        , android.widget.LinearLayout llButtons
        , android.widget.ProgressBar loading
        , android.widget.TextView tvReportLogs
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClearReport = btnClearReport;
        this.btnSendReport = btnSendReport;
        this.llButtons = llButtons;
        this.loading = loading;
        this.tvReportLogs = tvReportLogs;
    }
    public abstract void setVm(@Nullable ReportProblemViewModel Vm);
    @Nullable
    public ReportProblemViewModel getVm() {
        return mVm;
    }
    @NonNull
    public static FragmentReportProblemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot is passed through, so true adds the inflated tree to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentReportProblemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentReportProblemsBinding>inflateInternal(inflater, R.layout.fragment_report_problems, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentReportProblemsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentReportProblemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given and nothing is attached; the caller places the returned root itself.
        return ViewDataBinding.<FragmentReportProblemsBinding>inflateInternal(inflater, R.layout.fragment_report_problems, null, false, component);
    }
    @NonNull
    public static FragmentReportProblemsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentReportProblemsBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps an already inflated view of this layout instead of inflating a new one.
        return (FragmentReportProblemsBinding)bind(component, view, R.layout.fragment_report_problems);
    }
}
