/*
 * Keeps browsing history rows through the shared DAO from DaoSupportFactory, with each row keyed
 * by its resId and type pair. saveData adds a new row or replaces the old one for a pair, and the
 * two delete methods remove one pair or every row.
 */
package com.galnonor.farmparadise.db;

import com.valrorex.lawyer.moudlelibrary.db.DaoSupportFactory;
import com.valrorex.lawyer.moudlelibrary.db.IDaoSupport;

import java.util.List;

public class BrowsingHistoryUtils {


    public static List<BrowsingHistoryData> getAllData(int type, int page, int pageSize) {
        return DaoSupportFactory.getFactory().getDao(BrowsingHistoryData.class).querySupport().queryPage(type + "", "time desc", page, pageSize);
    }

    public static void saveData(BrowsingHistoryData data) {
        String[] args = {data.getResId(),data.getType()+""};
        IDaoSupport<BrowsingHistoryData> dao = DaoSupportFactory.getFactory().getDao(BrowsingHistoryData.class);
        List<BrowsingHistoryData> datas = dao.querySupport().SELECTION("resId=? and type=?").SELECTIONARGS(args).query();
        // The time is stamped before the branch, so both an update and an insert record the latest
        // view.
        data.setTime(System.currentTimeMillis());
        // A match on the same resId and type is updated in place, so viewing again adds no
        // duplicate row.
        if (datas.size() != 0) {
            dao.update(data, "resId=? and type=?", args);
        } else {
            dao.insert(data);
        }
    }

    //删除一条历史记录
    public static void  deleteData(String resId,String type){
        IDaoSupport<BrowsingHistoryData> dao = DaoSupportFactory.getFactory().getDao(BrowsingHistoryData.class);
        dao.delete("resId=? and type=?",resId,type);
    }

    //删除所有历史记录
    public static void deleteAllData(){
        IDaoSupport<BrowsingHistoryData> dao = DaoSupportFactory.getFactory().getDao(BrowsingHistoryData.class);
        // The always-true condition matches every row.
        dao.delete("1=1");
    }
}
