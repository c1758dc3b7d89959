/*
 * Stand-in for the ConvenientBanner library interface com.bigkoo.convenientbanner.CBViewHolderCreator:
 * makes one page holder (a CBPageAdapter.Holder) for each banner page.
 */
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
