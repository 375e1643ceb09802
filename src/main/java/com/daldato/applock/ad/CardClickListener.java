package com.daldato.applock.ad;

public interface CardClickListener {
    void onCardClick();
}
