package com.gallatra.android.novanews.network.rsp;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** A news category (a home tab the user can pick), with its name in each language. */
public class NewsCategory {
    private int id;
    private int type;
    private List<CategoryName> names;
    /** The group (NewsTopCategory.categoryTopId) the category is listed under. */
    @com.google.gson.annotations.SerializedName("category_top_id")
    private int categoryTopId;
    /** Picked by the user on the preference screen. */
    private transient boolean check;

    public NewsCategory(int id, int type, List<CategoryName> names) {
        this.id = id;
        this.type = type;
        this.names = names;
    }

    public int getId() { return id; }

    public int getType() { return type; }

    public int getCategoryTopId() { return categoryTopId; }

    public List<CategoryName> getNames() { return names; }

    /** The name in the app's language ("pt_br" style keys match too), else the default one. */
    public String getName() {
        if (names == null || names.isEmpty()) return "";
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage().toLowerCase(Locale.ROOT);
        String langCountry = lang + "_" + locale.getCountry().toLowerCase(Locale.ROOT);
        CategoryName fallback = names.get(0);
        for (CategoryName n : names) {
            if (n.getLang().equalsIgnoreCase(langCountry)) return n.getName();
        }
        for (CategoryName n : names) {
            if (n.getLang().equalsIgnoreCase(lang)) return n.getName();
            if (n.getLang().equals("default")) fallback = n;
        }
        return fallback.getName();
    }

    /** The name in language {@code lang} (as "en" for the events), else the default one. */
    public String getNameShowByLang(String lang) {
        if (names == null || names.isEmpty()) return "";
        CategoryName fallback = names.get(0);
        for (CategoryName n : names) {
            if (n.getLang().equalsIgnoreCase(lang)) return n.getName();
            if (n.getLang().equals("default")) fallback = n;
        }
        return fallback.getName();
    }

    public boolean isCheck() { return check; }

    public void setCheck(boolean check) { this.check = check; }

    public NewsCategory deepCopy() {
        NewsCategory copy = new NewsCategory(id, type, names == null ? null : new ArrayList<>(names));
        copy.check = check;
        copy.categoryTopId = categoryTopId;
        return copy;
    }

    /** The type of a category of the reader's own region, which the local feed shows. */
    public static final int TYPE_REGION_LOCATION = 2;

    /** A category of the reader's region (PreferenceCheckAdapter leaves it out of the chips to pick). */
    public boolean isRegionLocation() { return type == TYPE_REGION_LOCATION; }
}
