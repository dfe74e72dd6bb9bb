/*
 * Fills view fields by reflection: a holder's own declared fields marked ViewId or ListViewId are
 * set to views found by id under a root view. An id of 0 makes the id come from the R.id field
 * with the same name as the field. A ListViewId field must resolve to a ListView, which then gets
 * header and footer layouts inflated from the annotation. If the holder is an OnClickListener,
 * each ViewId view that is found, other than an AdapterView, gets the holder as its click
 * listener. Layouts are inflated through one LayoutInflater, cached and built from the application
 * instance.
 */
package com.qualefen.tv.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qualefen.tv.MyApplication;
import com.qualefen.tv.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class InjectView {

    /**
     * Created lazily on first use from the application instance and shared by every later
     * inflation.
     */
    private static LayoutInflater inflater;

    public static void inject(Object holder, View view) {
        // getDeclaredFields covers only the holder's own class, so fields declared in a superclass
        // are not injected.
        Field[] fields = holder.getClass().getDeclaredFields();
        final List<Field> notFoundValueFields = new ArrayList<Field>();
        // This first pass injects every ViewId field, and also any ListViewId field that has no
        // ViewId; it returns true if at least one such ListViewId field was handled.
        boolean attachFlag = injectFields(holder, view, fields, notFoundValueFields);
        if (attachFlag) {
            // Only when a ListViewId field was handled does this second pass run ViewId injection
            // over all fields again.
            injectViewIdFields(holder, view, fields, notFoundValueFields);
        }
    }

    public static View inject(Object holder, int layoutId) {
        // Inflated with no parent, then injected, and the root view is returned to the caller.
        View view = getInflater().inflate(layoutId, null);
        inject(holder, view);
        return view;
    }

    private static boolean injectFields(Object obj, View view, Field[] fields, final List<Field> notFoundValueFields) {
        boolean appendView = false;
        for (Field field : fields) {
            try {
                // Because of short-circuit evaluation, ListViewId is looked at only when the field
                // has no ViewId, so a field carrying both is handled as a ViewId field.
                if (!injectViewIdField(obj, view, field, notFoundValueFields)
                        && injectListViewIdField(obj, view, field, notFoundValueFields)) {
                    appendView = true;
                }
            } catch (NoSuchFieldException e) {
                // Raised when an id of 0 names an R.id field that does not exist.
                throw new ViewIdNotFoundException(field.getName());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return appendView;
    }


    private static boolean injectViewIdFields(Object obj, View view, Field[] fields, List<Field> notFoundValueFields) {
        boolean appendView = false;
        for (Field field : fields) {
            try {
                injectViewIdField(obj, view, field, notFoundValueFields);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                throw new ViewIdNotFoundException(field.getName());

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return appendView;
    }

    private static boolean injectViewIdField(Object obj, View view, Field field, final List<Field> notFoundValueFields) throws IllegalAccessException, NoSuchFieldException {
        boolean isAnnotation = false;
        if (field.isAnnotationPresent(ViewId.class)) {
            isAnnotation = true;
            // value() defaults to 0, which means look the id up by the field's name.
            int vid = field.getAnnotation(ViewId.class).value();
            View fview = injectField(obj, view, field, vid);
            // A view that is not found leaves the field set to null and adds the field to
            // notFoundValueFields.
            if (fview == null) {
                notFoundValueFields.add(field);
            } else {
                // AdapterViews are skipped because they handle item clicks instead of plain
                // clicks.
                if (obj instanceof OnClickListener && !(fview instanceof AdapterView)) {
                    fview.setOnClickListener((OnClickListener) obj);
                }
            }
        }
        return isAnnotation;
    }

    private static boolean injectListViewIdField(Object obj, View view, Field field, final List<Field> notFoundValueFields) throws IllegalAccessException, NoSuchFieldException {
        boolean isAnnotation = false;
        if (field.isAnnotationPresent(ListViewId.class)) {
            isAnnotation = true;
            ListViewId anno = field.getAnnotation(ListViewId.class);
            // lvid works like ViewId.value: 0 means look it up by the field's name.
            View fview = injectField(obj, view, field, anno.lvid());
            // If no view is found, null fails the ListView check and NotListViewException is
            // thrown.
            addHeaderFooter(field, fview, anno);
        }
        return isAnnotation;
    }

    // A vid of 0 means the view id is looked up in R.id by the field's name
    private static View injectField(Object obj, View view, Field field, int vid) throws IllegalAccessException, NoSuchFieldException {
        // For example, a field named title with an id of 0 reads the static int R.id.title and
        // searches the root for that id; a nonzero id is used as it is.
        View fview = view.findViewById(vid == 0 ? R.id.class
                .getField(field.getName()).getInt(null) : vid);
        // setAccessible lets private fields be written.
        field.setAccessible(true);
        try {
            field.set(obj, fview);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from set means the field's declared type cannot hold the
            // view that was found, for example a TextView field given an ImageView.
            throw new RuntimeException("please check the type of R.id."
                    + field.getName() + " is right!");
        }
        return fview;
    }

    private static void addHeaderFooter(Field field, View contenView,
                                        ListViewId anno) {
        if (!(contenView instanceof ListView)) {
            throw new NotListViewException(field.getName());
        }
        ListView listview = (ListView) contenView;
        try {
            int[] arr = anno.headerView();
            for (int id : arr) {
                // Layouts are inflated without a parent and added in array order, headers first
                // and then footers; any failure becomes a RuntimeException.
                View headerView = getInflater().inflate(id, null);
                listview.addHeaderView(headerView);
            }

            arr = anno.footerView();
            for (int id : arr) {
                View footerView = getInflater().inflate(id, null);
                listview.addFooterView(footerView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(" add addHeaderFooter failed");
        }
    }

    private static LayoutInflater getInflater() {
        if (inflater == null) {
            // The application instance is used, so the cached inflater does not hold on to any
            // activity.
            inflater = LayoutInflater.from(MyApplication.getInstance());
        }
        return inflater;
    }

    static class NotListViewException extends RuntimeException {
        private static final long serialVersionUID = -977178772612285963L;

        public NotListViewException(String fieldName) {
            // The message names the field whose view is not a ListView.
            super("R.id." + fieldName + " not ListView instance");
        }

    }

    static class ViewIdNotFoundException extends RuntimeException {

        private static final long serialVersionUID = -669699716851870725L;

        public ViewIdNotFoundException(String fieldName) {
            // The message names the field whose R.id lookup failed.
            super("R.id." + fieldName + " not't found!");
        }

    }

}
