/*
 * Plain holder for one detail_tbl row: its id, title and description, filled in by DbHelper.
 */
package com.velravia.pani.pine.kefayde.Data;

public class DataListView {
    public String data_id;
    public String title;
    public String desc;
}
