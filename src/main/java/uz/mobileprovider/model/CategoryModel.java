/*
 * Holds one row of the services tree as Gson fills it from the data, and travels between fragments
 * as a Serializable argument. id and parent_id link the rows, with parent_id 0 meaning top level.
 * Text comes in pairs of Uzbek fields and _ru fields.
 */
package uz.mobileprovider.model;

import java.io.Serializable;

/**
 * A row of the services data: a category or a service. Fields are named as the data's keys.
 */
public class CategoryModel implements Serializable {
    /**
     * Children carry this value as parent_id, so two rows sharing an id would list the same
     * children.
     */
    private int id;
    /**
     * A row missing this key gets 0 and so shows at the top level.
     */
    private int parent_id;
    private String name;
    private String name_ru;
    private String desc;
    private String desc_ru;
    private String full_desc_uz;
    private String full_desc_ru;
    private String code;
    private String base_code;
    private String activate;
    private int share_btn;
    private String news_date;
    private String provider;

    public int getId() {
        return id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public String getName() {
        return name;
    }

    public String getName_ru() {
        return name_ru;
    }

    public String getDesc() {
        return desc;
    }

    public String getDesc_ru() {
        return desc_ru;
    }

    public String getFull_desc_uz() {
        return full_desc_uz;
    }

    public String getFull_desc_ru() {
        return full_desc_ru;
    }

    public String getCode() {
        return code;
    }

    public String getBase_code() {
        return base_code;
    }

    public String getActivate() {
        return activate;
    }

    public int getShare_btn() {
        return share_btn;
    }

    public String getNews_date() {
        return news_date;
    }

    public String getProvider() {
        return provider;
    }
}
