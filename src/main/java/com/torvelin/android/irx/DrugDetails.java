package com.torvelin.android.irx;

/**
 * Holds one drug detail entry: a title, a description, the drug id, the drug's title and type, and
 * the row id of each detail section for the drug.
 */
public class DrugDetails {
    private String mTitle;
    private String mDescription;
    private long mDrugID;
    private int position;
    private String mDrugTitle;
    private String mDrugType;

    /**
     * Every section row id starts at 0 until its setter is called. BenefitsActivity treats 0 or -1
     * as "no row yet" and inserts a new row in that case.
     */
    private long mBenefitId = 0;
    private long mAdministeringId = 0;
    private long mAdvReactionId = 0;
    private long mInformingId = 0;
    private long mInteractionsId = 0;
    private long mMonitoringId = 0;
    private long mProphylaxisId = 0;
    private long mRiskId = 0;
    private long mStopingId = 0;
    private long mSuscGroup = 0;
    private long mPharmaId = 0;
    private long mIndicationId = 0;
    /**
     * Only the title, description and drug id are set here. Section ids keep their zero defaults.
     */
    public DrugDetails(String title, String description, long drugId) {
        mTitle = title;
        mDescription = description;
        mDrugID = drugId;
    }

    /**
     * Leaves the title and description null and the drug id 0.
     */
    public DrugDetails() {
    }

    /**
     * @return the drug id
     */
    public long getDrugId() {
        return mDrugID;
    }
    /**
     * @return the Title
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * @return the Description
     */
    public String getDescription() {
        return mDescription;
    }
   /**
     * @return the Position
     */
    public int getPosition() {
        return position;
    }
   /**
     * @return the DrugTitle
     */
    public String getDrugTitle() {
        return mDrugTitle;
    }

   /**
     * @return the DrugType
     */
    public String getDrugType() {
        return mDrugType;
    }
    /**
     * The drug title and type are only ever set together through this method.
     */
    public void setDrugTypes(String title, String type) {
        mDrugTitle = title;
        mDrugType = type;
    }

    /**
     * @param aId the row id to set
     */
    public void setBenefitId(long aId) {
       mBenefitId = aId;
    }
    /**
     * @param aId the row id to set
     */
    public void setAdminId(long aId) {
       mAdministeringId = aId;
    }

    /**
     * @param aId the row id to set
     */
    public void setAdvReactionsId(long aId) {
       mAdvReactionId = aId;
    }

    /**
     * @param aId the row id to set
     */
    public void setInformingId(long aId) {
       mInformingId = aId;
    }
    /**
     * @param aId the row id to set
     */
    public void setInteractionId(long aId) {
       mInteractionsId = aId;
    }

    /**
     * @param aId the row id to set
     */
    public void setMonitoringId(long aId) {
       mMonitoringId = aId;
    }

    /**
     * @param aId the row id to set
     */
    public void setProphylaxisId(long aId) {
       mProphylaxisId = aId;
    }

    /**
     * @param aId the row id to set
     */
    public void setRiskId(long aId) {
       mRiskId = aId;
    }

    /**
     * @param aId the row id to set
     */
    public void setStopingId(long aId) {
       mStopingId = aId;
    }

    /**
     * @param aId the row id to set
     */
    public void setSusceptibleGroup(long aId) {
       mSuscGroup = aId;
    }
    /**
     * @return the benefit row id
     */
    public long getBenefitId() {
        return mBenefitId;
    }
    /**
     * @return the administering row id
     */
    public long getAdminId() {
        return mAdministeringId;
    }
    /**
     * @return the adverse reactions row id
     */
    public long getAdvReactionsId() {
        return mAdvReactionId;
    }
    /**
     * @return the informing row id
     */
    public long getInformingId() {
        return mInformingId;
    }
    /**
     * @return the interactions row id
     */
    public long getInteractionId() {
        return mInteractionsId;
    }
    /**
     * @return the monitoring row id
     */
    public long getMonitoringId() {
        return mMonitoringId;
    }
    /**
     * @return the prophylaxis row id
     */
    public long getProphylaxisId() {
        return mProphylaxisId;
    }
    /**
     * @return the risk row id
     */
    public long getRiskId() {
        return mRiskId;
    }
    /**
     * @return the stopping row id
     */
    public long getStopingId() {
        return mStopingId;
    }
    /**
     * @return the susceptible group row id
     */
    public long getSusceptibleGroup() {
        return mSuscGroup;
    }
    /**
     * The pharmacology and indication ids follow the same zero default as the other section ids.
     */
    public long getPharmacologyId() {
        return mPharmaId;
    }
    public long getIndicationId() {
        return mIndicationId;
    }
    public void setPharmacologyId(long aId) {
        mPharmaId = aId;
    }
    public void setIndicationId(long aId) {
        mIndicationId = aId;
    }

}
