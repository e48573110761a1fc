package com.tutk.P2PCam264.DELUX;
