package com.tellevio.android.order.model;
