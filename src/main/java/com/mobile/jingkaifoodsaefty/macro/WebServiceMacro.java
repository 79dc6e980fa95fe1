/*
 * Defines the ids, type codes and two ready-built lists of function tiles. A static initializer
 * fills both lists once, when the class is first loaded, so the getters never return an empty or
 * partly filled list. Each tile pairs an id constant with an icon resource and a name resource.
 * List order is the insertion order in that block, so moving a block moves the tile's position in
 * its list.
 */
package com.mobile.jingkaifoodsaefty.macro;

import com.mobile.jingkaifoodsaefty.R;
import com.mobile.jingkaifoodsaefty.vo.FucBlock;

import java.util.ArrayList;
import java.util.List;

public class WebServiceMacro {
    /**
     * Ids 1 to 5 are short numeric strings. The rest are longer strings that share one prefix and
     * differ only by suffix, so id tests must compare the whole string with equals.
     */
    public static final String UUID_FUC_FOOD = "1";
    public static final String UUID_FUC_MEDICINE = "2";
    public static final String UUID_FUC_COSMETICS = "3";
    public static final String UUID_FUC_HEALTHCARE = "4";
    public static final String UUID_FUC_MEDICALAPPLIANCE = "5";
    public static final String UUID_FUC_COMPANY_QUALIFICATION = "3fc52f69-660f-49a0-b005-f914892aflaa4-qyzz";
    public static final String UUID_FUC_COMPANY_INFO = "3fc52f69-660f-49a0-b005-f914892aflaa4-qyxx";
    public static final String UUID_FUC_EMPLOYEE_QUALIFICATION = "3fc52f69-660f-49a0-b005-f914892aflaa4-ryzz";
    public static final String UUID_FUC_PERSON_MANAGER = "3fc52f69-660f-49a0-b005-f914892aflaa4-rygl";
    public static final String UUID_FUC_SAMPLE_RESERVED = "3fc52f69-660f-49a0-b005-f914892aflaa4-sply";
    public static final String UUID_FUC_SPOT_RESULT ="3fc52f69-660f-49a0-b005-f914892aflaa8-xcjli";
    public static final String UUID_FUC_COMPANY_INSPECTION ="3fc52f69-660f-49a0-b005-f914892aflaa4-qyzc";
    /**
     * Holds the same string as UUID_FUC_COMPLAINT_MANAGER, so an equals test on either constant
     * matches tiles from both lists.
     */
    public static final String UUID_FUC_SEC_NEW_REPORT ="3fc52f69-660f-49a0-b005-f914892aflaa8-tousufankui";
    public static final String UUID_FUC_LARGE_ACTIVITY ="3fc52f69-660f-49a0-b005-f914892aflaa4-dxhd";
    public static final String UUID_FUC_SECURITY_RATING ="3fc52f69-660f-49a0-b005-f914892aflaa4-qypj";
    public static final String UUID_FUC_CENSUS_ALARM ="3fc52f69-660f-49a0-b005-f914892aflaa8-bjjli";
    /**
     * Holds the same string as UUID_FUC_SUPERVISION, so a comparison by value cannot tell the two
     * apart.
     */
    public static final String UUID_FUC_SUPERVISE_ENFORCE ="3fc52f69-660f-49a0-b005-f914892aflaa4-ydzf";

    public static final String UUID_FUC_FOOD_RETROSPECT = "3fc52f69-660f-49a0-b005-f914892aflaa8-shipinzhuisu";
    public static final String UUID_FUC_COMPLAINT_MANAGER = "3fc52f69-660f-49a0-b005-f914892aflaa8-tousufankui";
    public static final String UUID_FUC_REAL_KITCHEN = "3fc52f69-660f-49a0-b005-f914892aflaa4-sssp";
    public static final String UUID_FUC_SUPERVISION = "3fc52f69-660f-49a0-b005-f914892aflaa4-ydzf";
    public static final String UUID_FUC_EXPOSURES = "3fc52f69-660f-49a0-b005-f914892aflaa8-bgt";
    public static final String UUID_FUC_LAWS = "3fc52f69-660f-49a0-b005-f914892aflaa8-flfg";
    /**
     * Value 0 differs from every other id declared here.
     */
    public static final String UUID_FUC_COMPLEX = "0";
    /**
     * Integer type codes, kept apart from the string tile ids; nothing in this class reads them.
     */
    public static final int TYPE_INSPECTION = 1;
    public static final int TYPE_SELF_INSPECTION = 2;
    public static final int TYPE_SELF_EVENTSIGN = 3;

    /**
     * Main list tiles, filled only by the static block below and shared by every caller.
     */
    private static List<FucBlock> macroMap = new ArrayList<>();
    /**
     * Company list tiles, filled the same way as macroMap.
     */
    private static List<FucBlock> companyInfoMap = new ArrayList<>();

    /**
     * Returns the shared list itself rather than a copy, so a caller that adds, removes or sorts
     * entries changes what every later caller sees.
     */
    public static List<FucBlock> getBaseList() {
        return macroMap;
    }

    /**
     * The same sharing rule as getBaseList applies here.
     */
    public static List<FucBlock> getCompanyInfoList() {
        return companyInfoMap;
    }

    static {
        // Entries in the main list use mipmap images. The company entries further down use
        // drawable selectors, which can change with the view's state.
        FucBlock food = new FucBlock();
        food.setFucBlockId(UUID_FUC_FOOD);
        food.setFucBlockIcon(R.mipmap.btn_food);
        food.setFucBlockName(R.string.btn_fuc_food);
        macroMap.add(food);

        FucBlock medicine = new FucBlock();
        medicine.setFucBlockId(UUID_FUC_MEDICINE);
        medicine.setFucBlockIcon(R.mipmap.btn_medicine);
        medicine.setFucBlockName(R.string.btn_fuc_medicine);
        macroMap.add(medicine);

        FucBlock cosmetics = new FucBlock();
        cosmetics.setFucBlockId(UUID_FUC_COSMETICS);
        cosmetics.setFucBlockIcon(R.mipmap.btn_cosmetics);
        cosmetics.setFucBlockName(R.string.btn_fuc_cosmetics);
        macroMap.add(cosmetics);

        FucBlock healthcare = new FucBlock();
        healthcare.setFucBlockId(UUID_FUC_HEALTHCARE);
        healthcare.setFucBlockIcon(R.mipmap.btn_healthcare);
        healthcare.setFucBlockName(R.string.btn_fuc_health_care);
        macroMap.add(healthcare);

        FucBlock medicalappliance = new FucBlock();
        medicalappliance.setFucBlockId(UUID_FUC_MEDICALAPPLIANCE);
        medicalappliance.setFucBlockIcon(R.mipmap.btn_medicalappliance);
        medicalappliance.setFucBlockName(R.string.btn_fuc_medical_appliance);
        macroMap.add(medicalappliance);

        FucBlock supervision = new FucBlock();
        supervision.setFucBlockId(UUID_FUC_SUPERVISION);
        supervision.setFucBlockIcon(R.mipmap.btn_supervise_enforce);
        supervision.setFucBlockName(R.string.btn_fuc_supervision);
        macroMap.add(supervision);

        FucBlock exposures = new FucBlock();
        exposures.setFucBlockId(UUID_FUC_EXPOSURES);
        exposures.setFucBlockIcon(R.mipmap.btn_exposures);
        exposures.setFucBlockName(R.string.btn_fuc_exposures);
        macroMap.add(exposures);

        FucBlock laws = new FucBlock();
        laws.setFucBlockId(UUID_FUC_LAWS);
        laws.setFucBlockIcon(R.mipmap.btn_laws);
        laws.setFucBlockName(R.string.btn_fuc_laws);
        macroMap.add(laws);

        // The company info tile belongs to the main list, although its id carries the same prefix
        // as the company tiles.
        FucBlock company_info = new FucBlock();
        company_info.setFucBlockId(UUID_FUC_COMPANY_INFO);
        company_info.setFucBlockIcon(R.mipmap.btn_company_info);
        company_info.setFucBlockName(R.string.btn_fuc_company_info);
        macroMap.add(company_info);

        FucBlock FoodRetrospect = new FucBlock();
        FoodRetrospect.setFucBlockId(UUID_FUC_FOOD_RETROSPECT);
        FoodRetrospect.setFucBlockIcon(R.mipmap.btn_food_retrospect);
        FoodRetrospect.setFucBlockName(R.string.btn_fuc_food_retrospect);
        macroMap.add(FoodRetrospect);

        FucBlock comp_manager = new FucBlock();
        comp_manager.setFucBlockId(UUID_FUC_COMPLAINT_MANAGER);
        comp_manager.setFucBlockIcon(R.mipmap.complaint_manaher);
        comp_manager.setFucBlockName(R.string.btn_fuc_complaint_manager);
        macroMap.add(comp_manager);

        // From here on, entries go into companyInfoMap; this one becomes index 0 of the twelve in
        // that list.
        FucBlock securityRating = new FucBlock();
        securityRating.setFucBlockId(UUID_FUC_SECURITY_RATING);
        securityRating.setFucBlockIcon(R.drawable.company_info_security_rating_selector);
        securityRating.setFucBlockName(R.string.btn_fuc_security_rating);
        companyInfoMap.add(securityRating);

        FucBlock employeeQualification = new FucBlock();
        employeeQualification.setFucBlockId(UUID_FUC_EMPLOYEE_QUALIFICATION);
        employeeQualification.setFucBlockIcon(R.drawable.company_info_employee_qualification_selector);
        employeeQualification.setFucBlockName(R.string.btn_fuc_employee_qualification);
        companyInfoMap.add(employeeQualification);

        FucBlock companyQualification = new FucBlock();
        companyQualification.setFucBlockId(UUID_FUC_COMPANY_QUALIFICATION);
        companyQualification.setFucBlockIcon(R.drawable.company_info_company_qualification_selector);
        companyQualification.setFucBlockName(R.string.btn_fuc_company_qualification);
        companyInfoMap.add(companyQualification);

        FucBlock realKitchen = new FucBlock();
        realKitchen.setFucBlockId(UUID_FUC_REAL_KITCHEN);
        realKitchen.setFucBlockIcon(R.drawable.company_info_real_kitchen_selector);
        realKitchen.setFucBlockName(R.string.btn_fuc_real_kitchen);
        companyInfoMap.add(realKitchen);

        FucBlock sampleReserved = new FucBlock();
        sampleReserved.setFucBlockId(UUID_FUC_SAMPLE_RESERVED);
        sampleReserved.setFucBlockIcon(R.drawable.company_info_sample_reserved_selector);
        sampleReserved.setFucBlockName(R.string.btn_fuc_sample_reserved);
        companyInfoMap.add(sampleReserved);

        FucBlock spotResult = new FucBlock();
        spotResult.setFucBlockId(UUID_FUC_SPOT_RESULT);
        spotResult.setFucBlockIcon(R.drawable.company_info_spot_result_selector);
        spotResult.setFucBlockName(R.string.btn_fuc_spot_result);
        companyInfoMap.add(spotResult);

        FucBlock companyInspection = new FucBlock();
        companyInspection.setFucBlockId(UUID_FUC_COMPANY_INSPECTION);
        companyInspection.setFucBlockIcon(R.drawable.company_info_self_inspection_selector);
        companyInspection.setFucBlockName(R.string.btn_fuc_company_inspection);
        companyInfoMap.add(companyInspection);

        // This id equals the complaint manager id used in the main list.
        FucBlock secNewReport = new FucBlock();
        secNewReport.setFucBlockId(UUID_FUC_SEC_NEW_REPORT);
        secNewReport.setFucBlockIcon(R.drawable.company_info_sec_new_report_selector);
        secNewReport.setFucBlockName(R.string.btn_fuc_sec_new_report);
        companyInfoMap.add(secNewReport);

        FucBlock largeActivity = new FucBlock();
        largeActivity.setFucBlockId(UUID_FUC_LARGE_ACTIVITY);
        largeActivity.setFucBlockIcon(R.drawable.company_info_large_activity_selector);
        largeActivity.setFucBlockName(R.string.btn_fuc_large_activity);
        companyInfoMap.add(largeActivity);

        FucBlock alarm = new FucBlock();
        alarm.setFucBlockId(UUID_FUC_CENSUS_ALARM);
        alarm.setFucBlockIcon(R.drawable.company_info_census_alarm_selector);
        alarm.setFucBlockName(R.string.btn_fuc_census_alarm);
        companyInfoMap.add(alarm);

        // This id equals the supervision id used in the main list.
        FucBlock superviseEnforce = new FucBlock();
        superviseEnforce.setFucBlockId(UUID_FUC_SUPERVISE_ENFORCE);
        superviseEnforce.setFucBlockIcon(R.drawable.company_info_mobile_enforcement_selector);
        superviseEnforce.setFucBlockName(R.string.btn_fuc_mobile_enforcement);
        companyInfoMap.add(superviseEnforce);

        // Reuses the employee qualification selector as its icon, so the two tiles differ only by
        // name and id.
        FucBlock personManager = new FucBlock();
        personManager.setFucBlockId(UUID_FUC_PERSON_MANAGER);
        personManager.setFucBlockIcon(R.drawable.company_info_employee_qualification_selector);
        personManager.setFucBlockName(R.string.person_manager_title);
        companyInfoMap.add(personManager);
    }
}
