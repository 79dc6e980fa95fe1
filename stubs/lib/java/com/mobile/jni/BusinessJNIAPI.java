// Stand-in for the maker's native video SDK (com.mobile.jni, libBusinessJNIAPI.so and the libraries
// it needs), whose .so files cannot be had. It acts as a device that accepts a logon and plays:
// logon, real play, sound, capture and logoff succeed and hand out fds that the later calls pass back;
// like the native side it then calls MainNotifyFun of the BusinessController registered by its init
// (buss_init_exa, buss_pt_init, buss_pt_init_ex) from a thread of its own,
// with 3 (host logged on) after a logon and 40 (picture is up) after real play starts.
// A capture writes, as the native side writes its frame, a JPEG at the file name it is given: a blank frame of the
// playing SurfaceView's size, since no video is decoded.
// The live-video calls it receives are listed in calls, in order. No video is decoded or drawn.
// Every other method does nothing and returns -1 (the SDK's "failed",
// which is also BusinessController's default) or null (no JSON); the favourite-group queries, whose
// callers parse the text without a null check, get empty text instead ("[]", or "" where it is read
// both as an array and as an object, which the caller's JSONException catch turns into null).
package com.mobile.jni;

import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.po.LogonParaMsInfo;
import com.mobile.common.po.P2PFileInfo;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.TalkInfo;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.CloudRecordStrategy;
import com.mobile.common.vo.ExternalDeviceInfo;
import com.mobile.common.vo.FileInfo;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BusinessJNIAPI {

    private static final BusinessJNIAPI instance = new BusinessJNIAPI();
    private final Set<Integer> logons = Collections.synchronizedSet(new HashSet<Integer>());
    // 播放 fd → 渲染窗口 id（SurfaceView.getId()）
    private final Map<Integer, Integer> plays = Collections.synchronizedMap(new HashMap<Integer, Integer>());
    private int nextFd = 1;
    private volatile BusinessController notifier;

    // 实况视频调用记录（测试用来核对调用了什么、按什么顺序）
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static BusinessJNIAPI GetInstance() { return instance; }

    // 主链接通知，和底层一样从另一个线程回调；fd 已关闭则不再通知
    private void mainNotify(final int fd, final int cmd, final Set<Integer> open) {
        new Thread(new Runnable() {
            public void run() { if (notifier != null && open.contains(fd)) notifier.MainNotifyFun(fd, cmd, "", 0, null); }
        }, "BusinessJNIAPI-notify").start();
    }

    // 实况视频用到的接口
    public int buss_sdk_logon_host_by_type(String host_id, int host_type, LogonHostInfo info) {
        int fd = nextFd++; logons.add(fd);
        LogonParaMsInfo ms = info instanceof LogonParaMsInfo ? (LogonParaMsInfo) info : new LogonParaMsInfo();
        calls.add("logon " + host_id + " type=" + host_type + " res_type=" + ms.res_type + " module_s=" + ms.module_s
                + " dev_id=" + ms.dev_id + " dev_sup_id=" + ms.dev_sup_id + " client_sup_id=" + ms.client_sup_id
                + " client_sup_ip=" + ms.client_sup_ip + " client_sup_port=" + ms.client_sup_port);
        mainNotify(fd, 3, logons); return fd;
    }
    public int buss_sdk_logoff_host(int logonfd) { calls.add("logoff"); return logons.remove(logonfd) ? 0 : -1; }
    public int buss_sdk_realplay_start(int loginfd, RealPlayInfo info, Object dataCallBackFunc, Object YUVCallBackFunc) {
        calls.add("realplay channel=" + info.m_iChannel + " stream=" + info.m_iStream_type);
        if (!logons.contains(loginfd)) return -1; int fd = nextFd++; plays.put(fd, info.m_lHwnd); mainNotify(fd, 40, plays.keySet()); return fd;
    }
    public int buss_sdk_realplay_stop(int playfd) { calls.add("stop"); return plays.remove(playfd) != null ? 0 : -1; }
    public int buss_sdk_realplay_open_sound(int playfd) { calls.add("open_sound"); return plays.containsKey(playfd) ? 0 : -1; }
    public int buss_sdk_realplay_close_sound(int playfd) { calls.add("close_sound"); return plays.containsKey(playfd) ? 0 : -1; }
    public int buss_sdk_realplay_capture_pic(int playfd, int format, String filename) {
        calls.add("capture " + filename);
        Integer window = plays.get(playfd);
        if (window == null) return -1;
        SurfaceView surface = notifier.getSurfaceViewEx(window).getSurfaceView();
        Bitmap frame = Bitmap.createBitmap(Math.max(1, surface.getWidth()), Math.max(1, surface.getHeight()), Bitmap.Config.ARGB_8888);
        new File(filename).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(filename)) {
            return frame.compress(Bitmap.CompressFormat.JPEG, 90, out) ? 0 : -1;
        } catch (IOException e) {
            return -1;
        }
    }

    // 其余接口
    public int buss_add_channels(String a, Channel[] b) { return -1; }
    public int buss_add_cloud_account(CloudAccount a) { return -1; }
    public int buss_add_cloud_record_strategy(CloudRecordStrategy a) { return -1; }
    public int buss_add_ddns_host(Host a, Object b) { return -1; }
    public int buss_add_favorite_group(String a, String b) { return -1; }
    public int buss_add_favorite_group_channel(String a, String b) { return -1; }
    public int buss_add_favorite_group_channel_ex(String a, String b, String c) { return -1; }
    public int buss_add_favorite_group_ex(String a, String b) { return -1; }
    public int buss_add_feedback(String a, Object b) { return -1; }
    public int buss_add_host_by_id(String a, String b, Object c) { return -1; }
    public int buss_add_host_by_qrcode(String a, String b, Object c) { return -1; }
    public int buss_add_local_p2p_host(Host a) { return -1; }
    public int buss_add_record_file(String a, String b, Object c, Object d, int e, String f, int g, String h) { return -1; }
    public int buss_bind_email(String a, String b, Object c) { return -1; }
    public int buss_bind_phone_num(String a, String b, Object c) { return -1; }
    public int buss_check_identity_code(String a, String b, Object c) { return -1; }
    public int buss_delete_alarms_no_user(String a, Object b) { return -1; }
    public int buss_delete_all_alarm(Object a) { return -1; }
    public int buss_delete_all_record_file() { return -1; }
    public int buss_delete_cloud_account(String a) { return -1; }
    public int buss_delete_cloud_record_strategy(String a) { return -1; }
    public int buss_delete_favorite_group(String a) { return -1; }
    public int buss_delete_favorite_group_channel(String a, String b) { return -1; }
    public int buss_delete_host(String a, Object b) { return -1; }
    public int buss_delete_record_file(int a) { return -1; }
    public int buss_delete_record_file_by_path(String a) { return -1; }
    public int buss_device_is_belong_user(String a, String b, Object c) { return -1; }
    public int buss_dis_share_host_channel_to_user(String a, Object b) { return -1; }
    public int buss_disshare_host_to_pubilc(String a, Object b) { return -1; }
    public int buss_disshare_host_to_user(String a, String b, Object c) { return -1; }
    public int buss_get_Hostinfo(String a, Object b) { return -1; }
    public int buss_get_alarm_info_by_alarm_id(String a, Object b) { return -1; }
    public int buss_get_alarm_info_by_host_list(String a, int b, int c, Object d) { return -1; }
    public int buss_get_alarm_infos(int a, int b, Object c) { return -1; }
    public String buss_get_all_cloud_account() { return null; }
    public String buss_get_all_cloud_record_strategy() { return null; }
    public int buss_get_all_device_for_sync(String a, String b, Object c) { return -1; }
    public String buss_get_all_favorite_group() { return "[]"; }
    public String buss_get_all_favorite_group_ex() { return "[]"; }
    public String buss_get_all_hosts() { return null; }
    public String buss_get_all_hosts_public(int a) { return null; }
    public String buss_get_all_record_files() { return null; }
    public int buss_get_device_version_info(String a, Object b) { return -1; }
    public int buss_get_device_version_info_ex(String a, Object b) { return -1; }
    public int buss_get_download_url(int a, int b, Object c) { return -1; }
    public String buss_get_fluent(String a, int b) { return null; }
    public String buss_get_group_by_groupid(String a) { return ""; }
    public String buss_get_group_by_groupid_ex(String a) { return ""; }
    public int buss_get_host_channel_count(String a, Object b) { return -1; }
    public String buss_get_host_cloud_info(String a) { return null; }
    public String buss_get_host_info_by_qrcode(String a) { return null; }
    public int buss_get_identifycode_by_email(String a, String b, int c, int d, Object e) { return -1; }
    public int buss_get_identifycode_by_phone(String a, String b, int c, int d, Object e) { return -1; }
    public String buss_get_ip_by_hostid(String a) { return null; }
    public int buss_get_lastest_version(int a, Object b) { return -1; }
    public int buss_get_maintenance(Object a) { return -1; }
    public String buss_get_ordinary_search_record_files(String a) { return null; }
    public String buss_get_peripheral_name(String a, int b) { return null; }
    public int buss_get_receive_alarm_enable(Object a) { return -1; }
    public String buss_get_record_files(int a, int b) { return null; }
    public String buss_get_senior_search_record_files(String a, String b, String[] c) { return null; }
    public String buss_get_server_url() { return null; }
    public int buss_get_share_channel_user_info(String a, Object b) { return -1; }
    public int buss_get_share_host_channel_user_info(String a, Object b) { return -1; }
    public int buss_get_share_users_of_host(String a, Object b) { return -1; }
    public int buss_get_unread_alarm_num(Object a) { return -1; }
    public String buss_get_user_info() { return null; }
    public String buss_get_video_decrypt(int a, String b) { return null; }
    public String buss_get_wifi_info(String a) { return null; }
    public int buss_init_exa(String a, String b, String c, String d, int e, boolean f, BusinessController g) { notifier = g; return 0; }
    public int buss_is_have_new_version(int a, String b, int c, String d, int e, String f, int g, String h, Object i) { return -1; }
    public int buss_is_login() { return -1; }
    public int buss_login(String a, String b, int c, int d, Object e) { return -1; }
    public int buss_logout() { return -1; }
    public int buss_make_qrcode_picture(String a, String b) { return -1; }
    public int buss_modify_channel_caption(String a, String b) { return -1; }
    public int buss_modify_cloud_account(CloudAccount a) { return -1; }
    public int buss_modify_cloud_record_strategy(CloudRecordStrategy a) { return -1; }
    public int buss_modify_ddns_host(Host a, Object b) { return -1; }
    public int buss_modify_device_version(String a, int b, String c, int d, String e, int f, String g, int h, String i, Object j) { return -1; }
    public int buss_modify_device_version_ex(String a, int b, String c, int d, String e, int f, String g, int h, String i, Object j) { return -1; }
    public int buss_modify_favorite_group(String a, String b) { return -1; }
    public int buss_modify_host_caption(String a, String b, Object c) { return -1; }
    public int buss_modify_host_caption_ex(String a, String b, Object c) { return -1; }
    public int buss_modify_host_is_online(String a, int b) { return -1; }
    public int buss_modify_local_p2p_host(Host a) { return -1; }
    public int buss_modify_local_p2p_host_ex(Host a) { return -1; }
    public int buss_modify_password(String a, String b, Object c) { return -1; }
    public int buss_modify_username(String a, Object b) { return -1; }
    public int buss_net_change_notify(int a) { return -1; }
    public int buss_pt_get_all_ms(Object a) { return -1; }
    public int buss_pt_get_custom_tree(String a, String b, String c, Object d) { return -1; }
    public int buss_pt_get_item_by_id(String a, String b, Object c) { return -1; }
    public int buss_pt_get_item_by_id_ex(String a, String b, Object c) { return -1; }
    public int buss_pt_get_objs_by_area_id(String a, String b, Object c) { return -1; }
    public int buss_pt_get_rec_template(String a, String b, String c, String d, int e, Object f) { return -1; }
    public int buss_pt_get_rec_template_ex(String a, String b, String c, String d, int e, String f, int g, Object h) { return -1; }
    public int buss_pt_get_resource_tree(String a, String b, String c, Object d) { return -1; }
    public int buss_pt_get_user_info_by_user_id(String a, String b, Object c) { return -1; }
    public int buss_pt_init(String a, String b, String c, BusinessController d) { notifier = d; return 0; }
    public int buss_pt_init_ex(String a, BusinessController b) { notifier = b; return 0; }
    public int buss_pt_login(String a, String b, String c, int d, int e, int f, String g, String h, String i, String j, int k, String l, Object m) { return -1; }
    public int buss_pt_query_area_channel_num(String a, Object b) { return -1; }
    public int buss_pt_query_dev_tree(String a, Object b) { return -1; }
    public int buss_pt_query_log_by_source_obj(String a, String b, String c, int d, int e, Object f) { return -1; }
    public int buss_pt_query_obj_by_parent_id(String a, String b, String c, long d, String e, Object f) { return -1; }
    public int buss_pt_query_search_tree_by_type(String a, String b, String c, int d, int e, String f, String g, Object h) { return -1; }
    public int buss_pt_sdk_find_file_ex(int a, FileInfo b, LogonHostInfo c, Object d) { return -1; }
    public int buss_read_alarm_info(String a, Object b) { return -1; }
    public int buss_read_all_alarm_info(Object a) { return -1; }
    public int buss_refreash_hosts(Object a) { return -1; }
    public int buss_refreash_hosts_public(int a, int b, int c, int d, boolean e, Object f) { return -1; }
    public int buss_retrieve_user_password(String a, int b, int c, Object d) { return -1; }
    public int buss_sdk_delete_audio_recording(int a, String b, Object c) { return -1; }
    public int buss_sdk_find_file(int a, int b, int c, String d, Client_DVR_TIME e, Client_DVR_TIME f, Object g) { return -1; }
    public int buss_sdk_find_file_close(int a) { return -1; }
    public int buss_sdk_find_file_next(int a, int[] b, P2PFileInfo[] c) { return -1; }
    public int buss_sdk_get_audio_recording_list(int a, Object b) { return -1; }
    public int buss_sdk_get_channel_config(int a, int b, int[] c, int[] d, String[] e) { return -1; }
    public int buss_sdk_get_config(int a, int b, int c, Object d) { return -1; }
    public int buss_sdk_get_config_ex(int a, int b, int c, Object d, Object e) { return -1; }
    public int buss_sdk_get_external_device_list(int a, Object b) { return -1; }
    public int buss_sdk_get_picture(String a, String b, int c, int d, Object e, int f, Object g) { return -1; }
    public String buss_sdk_get_qrcode(String a, String b, String c) { return null; }
    public String buss_sdk_get_sys_config(String a) { return null; }
    public String buss_sdk_get_system_config() { return null; }
    public int buss_sdk_hardplay_capture_pic(int a, int b, String c) { return -1; }
    public int buss_sdk_hardplay_close_audio(int a) { return -1; }
    public int buss_sdk_hardplay_control(int a, int b, Object c, int d, int[] e) { return -1; }
    public int buss_sdk_hardplay_get_volumn(int a, int[] b) { return -1; }
    public int buss_sdk_hardplay_open_audio(int a) { return -1; }
    public int buss_sdk_hardplay_set_volumn(int a, int b) { return -1; }
    public int buss_sdk_hardplay_start(int a, int b, HardPlayInfo c, Object d, Object e) { return -1; }
    public int buss_sdk_hardplay_start_ex(int a, int b, HardPlayInfo c, Object d, Object e) { return -1; }
    public int buss_sdk_hardplay_stop(int a) { return -1; }
    public int buss_sdk_is_logon(int a) { return -1; }
    public int buss_sdk_logon_host(String a) { return -1; }
    public int buss_sdk_logon_host_by_p2ptype(String a) { return -1; }
    public int buss_sdk_manage_audio_recording(int a, int b, Object c, int d, Object e) { return -1; }
    public int buss_sdk_manage_external_device(int a, int b, String c, ExternalDeviceInfo d, Object e) { return -1; }
    public int buss_sdk_play_audio_recording(int a, String b, Object c) { return -1; }
    public int buss_sdk_play_capture_pic(int a, int b, String c) { return -1; }
    public int buss_sdk_play_close_audio(int a) { return -1; }
    public int buss_sdk_play_close_file(int a) { return -1; }
    public int buss_sdk_play_fast(int a, int b) { return -1; }
    public int buss_sdk_play_fastbackward(int a) { return -1; }
    public int buss_sdk_play_get_play_time(int a) { return -1; }
    public int buss_sdk_play_get_pos(int a) { return -1; }
    public int buss_sdk_play_get_total_time(int a) { return -1; }
    public int buss_sdk_play_get_volumn(int a, int[] b) { return -1; }
    public int buss_sdk_play_open_audio(int a) { return -1; }
    public int buss_sdk_play_open_file(int a, Object b, String c) { return -1; }
    public int buss_sdk_play_pause(int a) { return -1; }
    public int buss_sdk_play_play(int a) { return -1; }
    public int buss_sdk_play_set_pos(int a, int b) { return -1; }
    public int buss_sdk_play_set_video_decrypt(int a, String b) { return -1; }
    public int buss_sdk_play_set_volumn(int a, int b) { return -1; }
    public int buss_sdk_play_step(int a) { return -1; }
    public int buss_sdk_play_stop(int a) { return -1; }
    public int buss_sdk_ptz_control(int a, int b, Client_PTZ_Command c) { return -1; }
    public int buss_sdk_ptz_control_ex(int a, Client_PTZ_Command b) { return -1; }
    public int buss_sdk_ptz_control_ex2(int a, Client_PTZ_Command b, int c) { return -1; }
    public int buss_sdk_realplay_get_volumn(int a, int[] b) { return -1; }
    public int buss_sdk_realplay_set_volumn(int a, int b) { return -1; }
    public int buss_sdk_search_external_device(int a, int b, Object c) { return -1; }
    public int buss_sdk_search_finished_response(Object a) { return -1; }
    public int buss_sdk_set_config(int a, int b, int c, Object d) { return -1; }
    public int buss_sdk_set_config_ex(int a, int b, int c, Object d, Object e) { return -1; }
    public int buss_sdk_set_sys_config(String a, String b) { return -1; }
    public int buss_sdk_set_system_config(String a) { return -1; }
    public int buss_sdk_set_video_quality(int a, int b, int c, int d) { return -1; }
    public int buss_sdk_set_video_quality_ex(int a, int b, int c, int d, int e, int f, int g, int h) { return -1; }
    public int buss_sdk_start_audio_arm_play(int a, String b) { return -1; }
    public int buss_sdk_start_channel_talk(int a, int b, TalkInfo c, int d, Object e) { return -1; }
    public int buss_sdk_start_record(int a, String b) { return -1; }
    public int buss_sdk_start_record_amr(int a, String b) { return -1; }
    public int buss_sdk_start_search_smart_ipc(String a, String b, String c, String d, Object e) { return -1; }
    public int buss_sdk_start_search_smart_ipc_ex(int a, String b, String c, String d, String e, Object f) { return -1; }
    public int buss_sdk_start_talk(int a, TalkInfo b, int c, Object d) { return -1; }
    public int buss_sdk_stop_all_record(int a) { return -1; }
    public int buss_sdk_stop_audio_arm_play(int a) { return -1; }
    public int buss_sdk_stop_record(int a) { return -1; }
    public int buss_sdk_stop_record_amr(int a) { return -1; }
    public int buss_sdk_stop_search_smart_ipc(int a) { return -1; }
    public int buss_sdk_stop_talk(int a) { return -1; }
    public int buss_sdk_talk_control(int a, int b, int c) { return -1; }
    public int buss_sdk_video_decrypt(int a, String b) { return -1; }
    public int buss_set_fluent(String a, int b, int c, int d, int e) { return -1; }
    public int buss_set_fluent_ex(String a, int b, int c, int d, int e, int f, int g, int h) { return -1; }
    public int buss_set_host_cloud_info(String a, String b, Object c) { return -1; }
    public int buss_set_password(String a, String b, Object c) { return -1; }
    public int buss_set_receive_alarm_enable(int a, Object b) { return -1; }
    public int buss_set_video_decrypt(int a, String b, String c) { return -1; }
    public int buss_set_wifi_info(String a, String b, boolean c) { return -1; }
    public int buss_share_host_channel_to_user(String a, String b, String c, Object d) { return -1; }
    public int buss_share_host_to_pubilc(String a, Object b) { return -1; }
    public int buss_share_host_to_user(String a, String b, Object c) { return -1; }
    public int buss_sign_alarms_as_readed(String a, Object b) { return -1; }
    public int buss_sign_all_alarms_as_readed(String a, Object b) { return -1; }
    public int buss_start_task(int a) { return -1; }
    public int buss_stop_task(int a) { return -1; }
    public int buss_stop_task_ex(int a) { return -1; }
    public int buss_synchronize_host(Object a) { return -1; }
    public int buss_synchronize_local_hosts_to_platform(String a, int b, int c) { return -1; }
    public int buss_test_online(Object a) { return -1; }
    public int buss_update_database() { return -1; }
    public int buss_update_host_click_rate(String a, Object b) { return -1; }
    public int buss_user_registe(String a, String b, Object c) { return -1; }
    public int buss_visitor_login(Object a) { return -1; }
}
