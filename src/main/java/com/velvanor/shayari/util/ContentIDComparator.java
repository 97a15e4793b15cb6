/*
 * Orders Content objects by id, highest first; for example, ids 3, 7, 5 sort to 7, 5, 3.
 */
package com.velvanor.shayari.util;

import com.velvanor.shayari.entities.Content;

import java.util.Comparator;

public class ContentIDComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        Content c1 = (Content) o1;
        Content c2 = (Content) o2;
        return c1.getId() > c2.getId()? -1: c1.getId() < c2.getId()? 1:0;
    }
}
