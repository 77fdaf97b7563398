/*
 * Gathers the baby and mother details for a consultation from the cached baby list and the
 * logged-in user's personal info. getInstance builds each object and runs two steps in order: it
 * fills the baby fields from the first cached baby, then the mother fields from UserSession. A
 * later call to getBabyDataFromPosition switches the baby fields to another cached baby.
 * getMomName retries the session lookup when no name was captured at creation.
 */
package com.pribelio.usereasyhin.entity;

import com.pribelio.usereasyhin.database.Baby;
import com.pribelio.usereasyhin.session.BabyCache;
import com.pribelio.usereasyhin.session.UserSession;

import java.io.Serializable;
import java.util.List;

public class ConsultPatientEntity implements Serializable {


    private static final long serialVersionUID = 1L;
    private  String mBabyName;
    private String mBabyAvatar;

    private  String mBabyBirthday;
    /**
     * Gender starts at 1 and keeps that value when there is no cached baby to copy from.
     */
    private  int mBabyGender = 1;

    private String  mMomName;
    private String mMomAvatar;
    private  int mMomAge;
    private String mMomExpectedDate;

    /**
     * The constructor is private so callers must go through getInstance, which performs the
     * initial fill.
     */
    private ConsultPatientEntity(){

    }

    private  void initMomDataFromUser(){
        if(UserSession.hasPersonalInfo()) {
            mMomAvatar = UserSession.getPersonalInfo().getHeadUrl();
            mMomAge = UserSession.getPersonalInfo().getAge();
            mMomExpectedDate = UserSession.getPersonalInfo().getExpectedDay();
            mMomName = UserSession.getPersonalInfo().getClientName();
        }

    }

    public void getBabyDataFromPosition(int index){
        List<Baby> babyList = BabyCache.getBabies();

        // With an empty cache, all baby fields keep their current values. Otherwise index must lie
        // inside the list, because get throws for, say, index 3 on a list of two.
        if(babyList.size() > 0) {
            Baby baby = babyList.get(index);
            mBabyName = baby.getName();
            mBabyAvatar = baby.getAvatar();
            mBabyBirthday = baby.getBirthday();
            mBabyGender = baby.getGender();
        }



    }

    public int getBabyDataSize(){
        return BabyCache.getBabies().size();
    }

    public boolean isBabyListEmpty(){
        List<Baby> babyList = BabyCache.getBabies();
        return (babyList == null) || (babyList !=null && babyList.size() <= 0 );
    }


    public static ConsultPatientEntity getInstance()
    {
        ConsultPatientEntity consultPatientEntity = new ConsultPatientEntity();
        consultPatientEntity.getBabyDataFromPosition(0);
        consultPatientEntity.initMomDataFromUser();

        return consultPatientEntity;
    }

    public int getMomAge() {
        return mMomAge;
    }

    public void setMomAge(int mMomAge) {
        this.mMomAge = mMomAge;
    }

    public String getMomExpectedDate() {
        return mMomExpectedDate;
    }

    public void setMomExpectedDate(String mMomExpectedDate) {
        this.mMomExpectedDate = mMomExpectedDate;
    }

    public String getMomAvatar() {
        return mMomAvatar;
    }

    public void setMomAvatar(String mMomAvatar) {
        this.mMomAvatar = mMomAvatar;
    }

    public String getBabyName() {

        return mBabyName;
    }

    public void setBabyName(String mBabyName) {
        this.mBabyName = mBabyName;
    }

    public String getBabyAvatar() {
        return mBabyAvatar;
    }

    public void setBabyAvatar(String mBabyAvatar) {
        this.mBabyAvatar = mBabyAvatar;
    }

    public String getBabyBirthday() {
        return mBabyBirthday;
    }

    public void setBabyBirthday(String mBabyBirthday) {
        this.mBabyBirthday = mBabyBirthday;
    }

    public int getBabyGender() {
        return mBabyGender;
    }

    public void setBabyGender(int mBabyGender) {
        this.mBabyGender = mBabyGender;
    }



    public String getMomName() {
        // Fills in the name on first read if the session gained personal info after this object
        // was built. Once the name is set, it is not read from the session again.
        if(mMomName == null && UserSession.hasPersonalInfo())
        {
            mMomName = UserSession.getPersonalInfo().getClientName();
        }
        return mMomName;
    }

    public void setMomName(String mMomName) {
        this.mMomName = mMomName;
    }
}
