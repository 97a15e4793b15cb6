/*
 * Orders Content by number of likes, most first. Contents whose likes list is null come before all
 * others, and two null lists compare equal. For example, 5 likes, null and 2 likes sort to null,
 * 5, 2.
 */
package com.velvanor.shayari.util;

import com.velvanor.shayari.entities.Content;

import java.util.Comparator;

public class ContentLikeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        int value = -1;
        Content c1 = (Content) o1;
        Content c2 = (Content) o2;

        if(c1.getLikes()==null && c2.getLikes()!=null)
            value =  -1;
        else if(c1.getLikes()!=null && c2.getLikes()==null)
            value =  1;
        else if(c1.getLikes()==null && c2.getLikes()==null)
            value =  0;
        else
            value = c1.getLikes().size() > c2.getLikes().size()? -1: c1.getLikes().size() < c2.getLikes().size()? 1:0;

        return value;
    }
}
