/*
 * Response wrapper whose data list starts empty rather than null.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.ArrayList;

public class AdversEntity extends HttpResult {
    public ArrayList<Advers> data = new ArrayList<>();
}
