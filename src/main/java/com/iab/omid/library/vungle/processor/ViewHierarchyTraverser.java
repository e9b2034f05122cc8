/*
 * Reports a view's on-screen bounds as JSON and visits the direct children of a view group, either
 * in child-index order or grouped by elevation. The traverser hands each child to the caller's
 * visitor together with itself, the obstructions object and the parent-context flag. Views that
 * are not view groups have no children, so nothing is visited for them.
 */
package com.iab.omid.library.vungle.processor;

import android.view.View;
import android.view.ViewGroup;

import com.iab.omid.library.vungle.utils.GeometryUtils;

import compat.ApiLevelRequirement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class ViewHierarchyTraverser implements ViewTraverser {
    /**
     * Scratch buffer that getLocationOnScreen fills with x and y. It is reused on every call, so
     * no new array is created per view.
     */
    private final int[] screenLocation = new int[2];

    @Override
    public JSONObject getViewBounds(View root) {
        // A null root yields bounds of zero size at the origin instead of throwing.
        if (null == root) {
            return GeometryUtils.createBounds(0, 0, 0, 0);
        }
        int width = root.getWidth();
        int height = root.getHeight();
        // Only the top-left corner comes from the screen location; width and height are the view's
        // own laid-out size.
        root.getLocationOnScreen(screenLocation);
        return GeometryUtils.createBounds(screenLocation[0], screenLocation[1], width, height);
    }

    @Override
    public void traverseViewTree(View root, JSONObject obstructions, ViewTraverser.ViewVisitor visitor, boolean zIndexing, boolean useParentContext) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // The choice between the two orders is made only for the direct children; deeper
            // levels are up to the visitor.
            if (zIndexing) {
                traverseChildrenByZ(group, obstructions, visitor, useParentContext);
            } else {
                traverseChildren(group, obstructions, visitor, useParentContext);
            }
        }
    }

    private void traverseChildren(ViewGroup group, JSONObject obstructions, ViewTraverser.ViewVisitor visitor, boolean useParentContext) {
        for (int i = 0; i < group.getChildCount(); i++) {
            visitor.visit(group.getChildAt(i), this, obstructions, useParentContext);
        }
    }

    // Visits the children grouped by Z value, lowest Z first.
    @ApiLevelRequirement(21)
    private void traverseChildrenByZ(ViewGroup group, JSONObject obstructions, ViewTraverser.ViewVisitor visitor, boolean useParentContext) {
        // Children are bucketed by their exact float Z. Each bucket keeps child-index order
        // because children are appended in that order. For example, A(z=2), B(z=0), C(z=2) are
        // visited as B, A, C.
        HashMap<Float, ArrayList<View>> viewsByZ = new HashMap();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            ArrayList<View> views = (ArrayList) viewsByZ.get(Float.valueOf(child.getZ()));
            if (views == null) {
                views = new ArrayList();
                viewsByZ.put(Float.valueOf(child.getZ()), views);
            }
            views.add(child);
        }
        ArrayList<Float> sortedZIndexes = new ArrayList(viewsByZ.keySet());
        // Float's natural ordering sorts the distinct Z values in ascending order.
        Collections.sort(sortedZIndexes);
        Iterator it = sortedZIndexes.iterator();
        while (it.hasNext()) {
            Iterator it2 = ((ArrayList) viewsByZ.get((Float) it.next())).iterator();
            while (it2.hasNext()) {
                visitor.visit((View) it2.next(), this, obstructions, useParentContext);
            }
        }
    }
}
