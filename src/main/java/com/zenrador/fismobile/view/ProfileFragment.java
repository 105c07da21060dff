/*
 * Shows either an employee profile or one dependant's details as grouped key-value sections,
 * chosen by the fragment arguments. loadProfile or loadDependant fills the sections map and the
 * dependants array. populateSections then rebuilds inflated groups from them inside
 * profile_content. In profile mode each dependant row opens that dependant's details through the
 * activity. The edit view, or the activity's edit click, calls openEditor, which picks the editor
 * by the fragment's tag. onResume and onPause set the activity's edit button, which dependant mode
 * ties to an access right.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.data.Dependant;
import com.zenrador.data.DependantDetails;
import com.zenrador.data.KeyValuePair;
import com.zenrador.data.ProfileItem;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.DateUtils;
import com.zenrador.util.serialization.SerializationUtils;
import com.zenefits.fismobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.zenrador.data.Consts;

public class ProfileFragment extends BaseFragment<ProfileFragmentActivity> {
    /**
     * True when assertions are off for this class; the null checks after each inflate throw only
     * when assertions are enabled.
     */
    static final boolean assertionsDisabled;
    /**
     * Set in onCreateView when the arguments describe a dependant; onResume reads it to decide
     * edit visibility.
     */
    private boolean dependantMode;
    private View editButton;
    private Dependant[] dependants;
    /**
     * Holds rows under the keys PERSONAL_INFO_KEY and EMPL_INFO_KEY; a missing key yields an empty
     * placeholder view.
     */
    private Map<String, List<KeyValuePair>> sections;
    /**
     * Package-visible so DependantClickListener can pass it on; in dependant mode it holds the
     * PROFILE argument.
     */
    ProfileItem profile;

    static {
        assertionsDisabled = !ProfileFragment.class.desiredAssertionStatus();
    }

    public ProfileFragment() {
        dependantMode = false;
    }

    /**
     * Needs a non-null dependants array, which populateSections checks before calling. Each
     * dependant gets one clickable name row, with a divider between rows but none after the last.
     */
    private View buildDependantsGroup(final int titleRes, final LayoutInflater layoutInflater) {
        // When FisApplication.isPhone() is true the phone layout is used, otherwise the tablet
        // layout.
        final ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(com.zenrador.fismobile.FisApplication.isPhone() ? R.layout.items_group_phone : R.layout.items_group, null);
        if (!assertionsDisabled && viewGroup == null) {
            throw new AssertionError();
        } else {
            final ViewGroup contentGroup = (ViewGroup) viewGroup.findViewById(R.id.content);
            // Only the dependants group clears its content background.
            contentGroup.setBackgroundColor(this.getResources().getColor(R.color.transparent));
            ((TextView) viewGroup.findViewById(R.id.group_header)).setText(titleRes);
            for (int i = 0; i < this.dependants.length; ++i) {
                final Dependant dependant = this.dependants[i];
                final String formatFullName = CommonUtils.formatFullName(dependant.FirstName, dependant.MiddleInitial, dependant.LastName);
                final View itemView = layoutInflater.inflate(com.zenrador.fismobile.FisApplication.isPhone() ? R.layout.levels_value_item : R.layout.levels_value_item_tablet, null);
                if (!assertionsDisabled && itemView == null) {
                    throw new AssertionError();
                }
                ((TextView) itemView.findViewById(R.id.textview_key)).setText(formatFullName);
                contentGroup.addView(itemView);
                itemView.setOnClickListener(new DependantClickListener(this, dependant));
                if (i < this.dependants.length - 1) {
                    final View divider = new View(this.getActivity());
                    divider.setBackgroundResource(R.drawable.table_divider_hor);
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width divider as
                    // tall as its drawable.
                    contentGroup.addView(divider, -1, -2);
                }
            }
            return viewGroup;
        }
    }

    private View buildKeyValueGroup(int titleRes, final List<KeyValuePair> list, final LayoutInflater layoutInflater) {
        // A missing section still returns a View, so populateSections always has something to add;
        // an empty list gives a header with no rows.
        if (list == null) {
            return new View(this.getActivity());
        }
        final ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(com.zenrador.fismobile.FisApplication.isPhone() ? R.layout.items_group_phone : R.layout.items_group, null);
        if (!assertionsDisabled && viewGroup == null) {
            throw new AssertionError();
        }
        final ViewGroup contentGroup = (ViewGroup) viewGroup.findViewById(R.id.content);
        ((TextView) viewGroup.findViewById(R.id.group_header)).setText(titleRes);
        for (int i = 0; i < list.size(); ++i) {
            final KeyValuePair keyValuePair = list.get(i);
            final View itemView = layoutInflater.inflate(R.layout.key_value_item, null);
            if (!assertionsDisabled && itemView == null) {
                throw new AssertionError();
            }
            final TextView keyView = (TextView) itemView.findViewById(R.id.textview_key);
            final TextView valueView = (TextView) itemView.findViewById(R.id.textview_value);
            keyView.setText(keyValuePair.mKey);
            valueView.setText(keyValuePair.mValue);
            contentGroup.addView(itemView);
            if (i < list.size() - 1) {
                final View divider = new View(this.getActivity());
                divider.setBackgroundResource(R.drawable.table_divider_hor);
                contentGroup.addView(divider, -1, -2);
            }
        }
        return viewGroup;
    }

    private void populateSections(final ViewGroup viewGroup, final LayoutInflater layoutInflater) {
        // Old groups are removed first, so calling this again replaces the sections instead of
        // appending to them.
        viewGroup.removeAllViews();
        viewGroup.addView(this.buildKeyValueGroup(R.string.personal_information, this.sections.get("PERSONAL_INFO_KEY"), layoutInflater));
        viewGroup.addView(this.buildKeyValueGroup(R.string.employment_information, this.sections.get("EMPL_INFO_KEY"), layoutInflater));
        // loadDependant clears dependants, so dependant mode never shows this group.
        if (this.dependants != null && this.dependants.length > 0) {
            viewGroup.addView(this.buildDependantsGroup(R.string.dependents, layoutInflater));
        }
    }

    private void loadDependant(final DependantDetails dependantDetails, final ProfileItem profile) {
        this.dependants = null;
        this.sections = new HashMap<String, List<KeyValuePair>>();
        final ArrayList<KeyValuePair> personalInfo = new ArrayList<KeyValuePair>();
        this.addItemIfNotEmpty(personalInfo, R.string.name, CommonUtils.formatFullName(dependantDetails.FirstName, dependantDetails.MiddleInitial, dependantDetails.LastName));
        this.addItemIfNotEmpty(personalInfo, R.string.phone, dependantDetails.Phone);
        this.addItemIfNotEmpty(personalInfo, R.string.billing_address, CommonUtils.formatBillingAddress(dependantDetails));
        this.addItemIfNotEmpty(personalInfo, R.string.shipping_address, CommonUtils.formatShippingAddress(dependantDetails));
        this.addItemIfNotEmpty(personalInfo, R.string.relationship, CommonUtils.formatRelationship(dependantDetails.Relationship));
        this.addItemIfNotEmpty(personalInfo, R.string.gender, CommonUtils.formatGender(dependantDetails.Gender));
        this.sections.put("PERSONAL_INFO_KEY", personalInfo);
        final ArrayList<KeyValuePair> employmentInfo = new ArrayList<KeyValuePair>();
        // Employer name and employee status come from the employee's profile; the ID and dates
        // come from the dependant.
        this.addItemIfNotEmpty(employmentInfo, R.string.employer, profile.EmployerName);
        this.addItemIfNotEmpty(employmentInfo, R.string.employer_id, FisApplication.getInstance().getEmployerId());
        this.addItemIfNotEmpty(employmentInfo, R.string.dependant_id, dependantDetails.DependentID);
        this.addItemIfNotEmpty(employmentInfo, R.string.employee_status, CommonUtils.formatEmployeeStatus(profile.EmployeeStatus));
        this.addItemIfNotEmpty(employmentInfo, R.string.eligibility_date, DateUtils.compactToDisplayDate(dependantDetails.EligibilityDate));
        this.addItemIfNotEmpty(employmentInfo, R.string.termination_date, DateUtils.compactToDisplayDate(dependantDetails.TerminationDate));
        this.sections.put("EMPL_INFO_KEY", employmentInfo);
    }

    /**
     * Does nothing when the fragment has no activity or its tag matches neither known name. A
     * dependant edit also needs PERSONAL_INFO_TYPE to equal DEPENDANT_INFO in any letter case, as
     * onCreateView checks.
     */
    public void openEditor() {
        final ProfileFragmentActivity baseActivity = this.getBaseActivity();
        if (baseActivity != null) {
            if ("BASE_PROFILE_FRAGMENT".equals(this.getTag())) {
                baseActivity.showEditProfileBase((ProfileItem) SerializationUtils.deserialize(this.profile));
            } else if ("DEPENDANTS_FRAGMENT".equals(this.getTag())) {
                final Bundle arguments = this.getArguments();
                if (arguments != null && "DEPENDANT_INFO".equalsIgnoreCase(arguments.getString("PERSONAL_INFO_TYPE"))) {
                    baseActivity.showEditDependant((DependantDetails) SerializationUtils.deserialize((DependantDetails) this.getArguments().getSerializable("DEPENDANT_INFO")));
                }
            }
        }
    }

    /**
     * In profile mode, a profile and dependants already given through loadProfile take priority
     * over the PROFILE and DEPENDANT_INFO arguments.
     */
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final ViewGroup root = (ViewGroup) layoutInflater.inflate(com.zenrador.fismobile.FisApplication.isPhone() ? R.layout.profile_fragment : R.layout.profile_fragment_tablet, null);
        if (!assertionsDisabled && root == null) {
            throw new AssertionError();
        } else {
            final ViewGroup profileContent = (ViewGroup) root.findViewById(R.id.profile_content);
            final Bundle arguments = this.getArguments();
            this.editButton = root.findViewById(R.id.edit);
            if (arguments != null && "DEPENDANT_INFO".equalsIgnoreCase(arguments.getString("PERSONAL_INFO_TYPE"))) {
                this.dependantMode = true;
                this.handleResult(R.string.dependant_info_cap, R.string.dependant_info_cap);
                // The argument list is evaluated first, so profile is assigned before
                // loadDependant runs.
                this.loadDependant((DependantDetails) this.getArguments().getSerializable("DEPENDANT_INFO"), this.profile = (ProfileItem) this.getArguments().getSerializable("PROFILE"));
                this.populateSections(profileContent, layoutInflater);
            } else {
                this.handleResult(R.string.profile_cap, R.string.profile_cap);
                if (this.profile != null && this.dependants != null) {
                    this.loadProfile(this.profile, this.dependants);
                } else {
                    this.loadProfile((ProfileItem) this.getArguments().getSerializable("PROFILE"), (Dependant[]) this.getArguments().getSerializable("DEPENDANT_INFO"));
                }
                this.populateSections(profileContent, layoutInflater);
            }
            // The layout may have no edit view, so the listener is attached only when one is
            // found.
            if (this.editButton != null) {
                this.editButton.setOnClickListener(new EditClickListener(this));
            }
            return root;
        }
    }

    /**
     * Stores the data and rebuilds both sections. It can run before onCreateView, whose profile
     * branch then uses these fields.
     */
    public void loadProfile(final ProfileItem profile, final Dependant[] dependants) {
        this.dependants = dependants;
        this.profile = profile;
        this.sections = new HashMap<String, List<KeyValuePair>>();
        final ArrayList<KeyValuePair> personalInfo = new ArrayList<KeyValuePair>();
        this.addItemIfNotEmpty(personalInfo, R.string.name, CommonUtils.formatFullName(profile.FirstName, profile.MiddleInitial, profile.LastName));
        this.addItemIfNotEmpty(personalInfo, R.string.phone, profile.Phone);
        this.addItemIfNotEmpty(personalInfo, R.string.gender, CommonUtils.formatGender(profile.Gender));
        this.addItemIfNotEmpty(personalInfo, R.string.email, CommonUtils.formatEmail(profile.Email));
        this.addItemIfNotEmpty(personalInfo, R.string.date_of_birth, DateUtils.compactToDisplayDate(profile.BirthDate));
        this.addItemIfNotEmpty(personalInfo, R.string.billing_address, CommonUtils.formatBillingAddress(profile));
        // The shipping row is added only when it differs from billing, so the same address is not
        // shown twice.
        if (!CommonUtils.isShippingSameAsBilling(profile)) {
            this.addItemIfNotEmpty(personalInfo, R.string.shipping_address, CommonUtils.formatShippingAddress(profile));
        }
        this.addItemIfNotEmpty(personalInfo, R.string.reimbursement_method, CommonUtils.formatReimbursementMethod(profile.ReimbursementMethod));
        this.sections.put("PERSONAL_INFO_KEY", personalInfo);
        final ArrayList<KeyValuePair> employmentInfo = new ArrayList<KeyValuePair>();
        this.addItemIfNotEmpty(employmentInfo, R.string.employer, profile.EmployerName);
        this.addItemIfNotEmpty(employmentInfo, R.string.employer_id, FisApplication.getInstance().getEmployerId());
        this.addItemIfNotEmpty(employmentInfo, R.string.employee_id, FisApplication.getInstance().getEmployeeId());
        this.addItemIfNotEmpty(employmentInfo, R.string.employee_status, CommonUtils.formatEmployeeStatus(profile.EmployeeStatus));
        this.addItemIfNotEmpty(employmentInfo, R.string.eligibility_date, DateUtils.compactToDisplayDate(profile.EligibilityDate));
        this.addItemIfNotEmpty(employmentInfo, R.string.termination_date, DateUtils.compactToDisplayDate(profile.TerminationDate));
        this.sections.put("EMPL_INFO_KEY", employmentInfo);
        // A profile reloaded after a save is shown in place when the view already exists.
        if (this.getView() != null) {
            this.populateSections((ViewGroup) this.getView().findViewById(R.id.profile_content), this.getLayoutInflater((Bundle) null));
        }
    }

    /**
     * Hides the activity's edit button when this fragment pauses; the next onResume sets it again.
     */
    @Override
    public void onPause() {
        final ProfileFragmentActivity baseActivity = this.getBaseActivity();
        if (baseActivity != null) {
            baseActivity.setEditButtonVisible(false);
        }
        super.onPause();
    }

    /**
     * Profile mode always shows the activity's edit button; dependant mode shows it only with the
     * access right.
     */
    @Override
    public void onResume() {
        final ProfileFragmentActivity baseActivity = this.getBaseActivity();
        if (this.dependantMode) {
            // ALLOW_EDIT_DEPENDANT decides both whether the dependant can be edited and the value
            // given to setEditButtonVisible.
            final boolean hasAccessRight = FisApplication.getInstance().hasAccessRight(Consts.ALLOW_EDIT_DEPENDANT);
            if (this.editButton != null) {
                int visibility;
                // GONE also removes the view's space from the layout, unlike INVISIBLE.
                if (hasAccessRight) {
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.GONE;
                }
                this.editButton.setVisibility(visibility);
            }
            if (baseActivity != null) {
                baseActivity.setEditButtonVisible(hasAccessRight);
            }
        } else if (baseActivity != null) {
            baseActivity.setEditButtonVisible(true);
        }
        super.onResume();
    }
}
