/*
 * Keeps the list of blocked phones in the AntiSpamPhoneEntity table through DBFlow queries and
 * entity save/delete calls, behind a lazily created single instance. Lookups match either the
 * number as given or its international form. Call counters are raised in memory and written back
 * with save. cancelPremium uses the count of rows that are on to switch off rows beyond a limit.
 * The bulk and report methods reuse getAll, so they see rows in the same query order.
 */
package com.syrorio.database;

import android.content.Context;

import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.syrorio.entity.AntiSpamPhoneEntity;
import com.syrorio.entity.AntiSpamPhoneEntity_Table;
import com.syrorio.entity.StatusAntiSpamPhoneEntity;
import com.syrorio.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Содержит информацию по телефонам, которые блокируются
 */
public class AntiSpamDB extends DataBase {

    protected final String TAG = getClass().getSimpleName();

    /**
     * Shared instance, created by the first getInstance call and reused by later ones.
     */
    private static AntiSpamDB oSelf = null;

    private AntiSpamDB(Context context) {
    }

    /**
     * If construction throws, null is returned and the next call tries again.
     */
    public static AntiSpamDB getInstance(Context context) {
        if (oSelf == null) {
            try {
                oSelf = new AntiSpamDB(context);
            } catch (Exception e) {
                oSelf = null;
            }
        }
        return oSelf;
    }

    /**
     * Loads every row and saves each one back without changing it, so each row is rewritten
     * through the entity's own save.
     */
    public void updateDBbyUserId() {
        Logger.e(TAG, "updateDBbyUserId_!!!!!!!!!");
        List<AntiSpamPhoneEntity> phones = SQLite.select().from(AntiSpamPhoneEntity.class).queryList();
        Logger.e(TAG, "updateDBbyUserId_", "phones=[" + phones.size() + "]");
        for (AntiSpamPhoneEntity phone : phones) {
            Logger.e(TAG, "updateDBbyUserId_", "phone=[" + phone + "]");
            phone.save();
        }
    }


    public List<AntiSpamPhoneEntity> getAll() {
        Logger.e(TAG, "getAll");

        List<AntiSpamPhoneEntity> phones = SQLite.select()
                .from(AntiSpamPhoneEntity.class)
                .queryList();
        for (AntiSpamPhoneEntity phone : phones) {
            Logger.e(TAG, "getAll", "phone=[" + phone + "]");
        }
        return phones;
    }


    /**
     * Counts rows whose on flag is true by loading them and taking the list size.
     */
    public int getPhonesOnCount() {
        List<AntiSpamPhoneEntity> phones = SQLite.select()
                .from(AntiSpamPhoneEntity.class)
                .where(AntiSpamPhoneEntity_Table.on.is(true))
                .queryList();
        return phones.size();
    }

    public int getPhonesCount() {
        List<AntiSpamPhoneEntity> phones = SQLite.select()
                .from(AntiSpamPhoneEntity.class)
                .queryList();
        return phones.size();
    }


    public void insertOrReplace(AntiSpamPhoneEntity phone) {
        phone.save();
    }


    public void delete(AntiSpamPhoneEntity phone) {
        phone.delete();
    }


    /**
     * Matches a row whose phone equals the number as given or whose internationalPhone equals its
     * converted form, so a number stored in either format is found; querySingle yields the first
     * match or null.
     */
    public AntiSpamPhoneEntity getAntiSpamEntity(String phone) {
        String internationalPhone = AntiSpamPhoneEntity.getInternationalPhone(phone);
        AntiSpamPhoneEntity antiSpamPhone = SQLite.select()
                .from(AntiSpamPhoneEntity.class)
                .where(ConditionGroup.clause()
                                .or(AntiSpamPhoneEntity_Table.phone.eq(phone))
                                .or(AntiSpamPhoneEntity_Table.internationalPhone.eq(internationalPhone))
                ).querySingle();
        return antiSpamPhone;
    }


    /**
     * Selects the sum of the calls column over all rows and returns that single value, narrowed to
     * int.
     */
    public int getBlockCalls() {
        long count = SQLite.select(Method.sum(AntiSpamPhoneEntity_Table.calls))
                .from(AntiSpamPhoneEntity.class)
                .count();
        Logger.e(TAG, "getBlockCalls", "count=" + count);
        return (int) count;
    }

    /**
     * Null is ignored; otherwise the in-memory counter is raised by one and the whole entity is
     * saved.
     */
    public void addCall(AntiSpamPhoneEntity phone) {
        Logger.d(TAG, "addCall");

        if (phone != null) {
            phone.setCalls(phone.getCalls() + 1);
            phone.save();
        }
    }


    public void addCallAndTurnOn(AntiSpamPhoneEntity phone) {
        Logger.d(TAG, "addCallAndTurnOn");

        if (phone != null) {
            phone.setOn(true);
            phone.setCalls(phone.getCalls() + 1);
            phone.save();
        }
    }


    /**
     * Builds a new entity instead of looking one up. It stores both number forms, turns the entity
     * on, records maskFrom as its source and starts it with one call and no SMS.
     */
    public void addCallByMask(String phone, int maskFrom) {
        Logger.d(TAG, "addCallByMask", "maskFrom=" + maskFrom);

        String internationalPhone = AntiSpamPhoneEntity.getInternationalPhone(phone);

        AntiSpamPhoneEntity phoneEntity = new AntiSpamPhoneEntity();
        phoneEntity.setPhone(phone);
        phoneEntity.setInternationalPhone(internationalPhone);
        phoneEntity.setOn(true);
        phoneEntity.setFrom(maskFrom);
        phoneEntity.setCalls(1);
        phoneEntity.setSms(0);

        phoneEntity.save();
    }

    /**
     * Runs only when more rows are on than the limit. Each row in getAll order is then set on if
     * it is among the first phonesLimit rows and off otherwise, whatever its previous flag.
     * Example: limit 2 with rows A (on), B (off), C (on), D (on) leaves A and B on and C and D
     * off.
     */
    public void cancelPremium(int phonesLimit) {
        int phonesOnCount = getPhonesOnCount();
        if (phonesOnCount > phonesLimit) {
            List<AntiSpamPhoneEntity> phoneEntities = getAll();
            int i = 0;
            for (AntiSpamPhoneEntity phoneEntity : phoneEntities) {
                phoneEntity.setOn((i++ < phonesLimit));
                phoneEntity.save();
            }
        }
    }

    /**
     * Produces one status entry per stored row, carrying its on flag and international number, in
     * getAll order.
     */
    public List<StatusAntiSpamPhoneEntity> getPhonesForStatusReport() {
        List<StatusAntiSpamPhoneEntity> result = new ArrayList<>();

        List<AntiSpamPhoneEntity> phones = getAll();
        for (AntiSpamPhoneEntity phone : phones) {
            StatusAntiSpamPhoneEntity sp = new StatusAntiSpamPhoneEntity();
            sp.setStatus(phone.isOn());
            sp.setNumber(phone.getInternationalPhone());

            result.add(sp);
        }

        return result;
    }
}
