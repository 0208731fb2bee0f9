package com.lorveno.walk.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.drinkwater.diary.earn.money.R;

/**
 * The earn-method page: how coins are earned in the app and what they are worth.
 */
public class CoinStrategyActivity extends _BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_coin_strategy_layout);
        findViewById(R.id.coin_strategy_back_iv).setOnClickListener(v -> finish());
    }
}
