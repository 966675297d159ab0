/*
 * Extends JCommonService from the JPush Android SDK with an empty body, so it keeps all inherited
 * behaviour unchanged.
 */
package com.lorvotia.MusicMate.service;

import cn.jpush.android.service.JCommonService;

public class JpushService extends JCommonService {

}
