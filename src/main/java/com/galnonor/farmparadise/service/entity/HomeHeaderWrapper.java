/*
 * Bundles a VillageData with an advert list that starts empty.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.ArrayList;

public class HomeHeaderWrapper {
    public VillageData villageData;
    public ArrayList<Advers> advers = new ArrayList<>();
}
