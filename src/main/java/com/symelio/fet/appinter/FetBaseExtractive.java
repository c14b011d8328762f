/*
 * Builds fixed-size binary requests that query and control FET tasks, sends them through
 * FetExculeCommder, and decodes the binary replies. Both request builders pack the destination IP,
 * destination user and client type into fixed byte slots. They wrap the buffer in a
 * BaseProtocolFromatBean under a header issued for the fixed admin_web user and hand it to
 * sendData. The status reply is decoded into a FetTaskStatusBean from a semicolon-separated UTF-8
 * text area, while the control reply only signals success or carries an error message. The
 * overloads without a commander create a default FetExculeCommder for each call.
 */
package com.symelio.fet.appinter;

import com.symelio.exception.ClientDealWithException;
import com.symelio.exception.TransfersDataException;
import com.symelio.fet.appinter.bean.FetTaskStatusBean;
import com.symelio.fet.appinter.bean.TaskBean;
import com.symelio.fgap.appinter.bean.BaseProtocolFromatBean;
import com.symelio.fgap.appinter.bean.Header;
import com.symelio.fgap.appinter.socket.ReadDataUtil;
import com.symelio.util.FETTaskCtrType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * FET任务状态查询及任务控制外部接口
 */
public class FetBaseExtractive {

    private static Logger log = Logger.getLogger(FetBaseExtractive.class);

    /**
     * Request layout is 65 bytes: IP at 0-31, destination user at 32-63, client type at 64, with
     * unused bytes left zero. The IP is encoded with the platform default charset and copied
     * without a length check, so it has to fit in 32 bytes to stay out of the user slot.
     */
    public static FetTaskStatusBean getAllTaskStaus(FetExculeCommder comder,
            String desip, String destUserName, char clientType)
            throws Exception {
        byte[] ipbytes = desip.getBytes();
        byte[] data = new byte[65];
        for (int i = 0; i < ipbytes.length; i++) {
            data[i] = ipbytes[i];
        }

        // User bytes are placed from offset 32, and the client type byte is written afterwards at
        // offset 64.
        byte[] destUserBases = ReadDataUtil.getUser(destUserName);
        for (int i = 0; i < destUserBases.length; i++) {
            data[i + 32] = destUserBases[i];
        }
        data[64] = (byte) clientType;
        // The header names the fixed admin_web user rather than destUserName, and its length
        // field, 65, equals the data array size.
        byte[] user = ReadDataUtil.getUser("admin_web");
        // 数据长度为65个字节
        Header header = new Header(user, (short) 0x4001, 'R', 65);
        BaseProtocolFromatBean protocol = new BaseProtocolFromatBean();
        protocol.setHeader(header);
        protocol.setData(data);
        // 发送数据,接收数据
        return resolveTaskStatus(comder.sendData(protocol));
    }

    public static FetTaskStatusBean getAllTaskStaus(String desip,
            String destUserName, char clientType) throws Exception {
        return getAllTaskStaus(new FetExculeCommder(), desip, destUserName,
                clientType);
    }

    /**
     * In the reply, byte 0 is a status flag. If it is zero, bytes 1-256 hold a UTF-8 error message
     * raised as ClientDealWithException; otherwise the UTF-8 text from byte 256 to the end holds
     * the counts and the per-task entries. Any reply shorter than 257 bytes ends in
     * TransfersDataException.
     */
    private static FetTaskStatusBean resolveTaskStatus(
            BaseProtocolFromatBean returnpro) throws Exception {
        FetTaskStatusBean taskstatus = new FetTaskStatusBean();
        byte[] data = returnpro.getData();
        log.debug("读取数据长度" + data.length);
        // 首字节为0,表示请求出错
        if (data[0] == 0) {
            if (data.length >= 257) {
                String message = null;
                try {
                    message = new String(data, 1, 256, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    log.error("回应数据格式错误", e);
                    throw new TransfersDataException("回应数据格式错误", e);
                }
                log.warn(message);
                throw new ClientDealWithException(message);
            }
            log.error("回应数据格式错误,通信协议头组装不正确,返回数据长度");
            throw new TransfersDataException(
                    "回应数据格式错误,通信协议头组装不正确,返回数据长度" + data.length);
        }
        // 数据格式为:total_task:x;active_task:x;stopped_task:x;task1:x;task2:x;...
        // 解析处理数据多余256个字节
        if (data.length >= 257) {
            String statusinfo = null;
            try {
                // For a 300-byte reply this decodes bytes 256 to 299, which is 44 bytes of text.
                statusinfo = new String(data, 256, data.length - 256, "utf-8");
            } catch (UnsupportedEncodingException e) {
                log.error("回应数据格式错误", e);
                throw new TransfersDataException("回应数据格式错误", e);
            }
            String[] array = statusinfo.split(";");
            // 至少要有刻画总体参数个数
            if (array.length < 3) {
                log.error("返回数据格式不正确,状态信息缺少（总任务数，运行任务数，停止任务数） ,返回数据为:"
                        + statusinfo);
                throw new TransfersDataException(
                        "返回数据格式不正确,状态信息缺少（总任务数，运行任务数，停止任务数） ,返回数据为:"
                                + statusinfo);
            }
            // 没有任何任务,返回
            if (array.length == 3) {
                // Exactly three fields means there are no task entries, so the counts are set to
                // zero without parsing those three fields.
                taskstatus.setTotalTaskNum(0);
                taskstatus.setActiveTaskNum(0);
                taskstatus.setStoppedTaskNum(0);
                return taskstatus;
            }
            try {
                // 解析返回的总体参数
                String[] temp = null;
                // The first three fields are matched by key, so their order among themselves does
                // not matter and an unknown key is ignored. A matched key with no value, or with a
                // non-numeric one, throws, and the catch below turns that into
                // TransfersDataException.
                for (int i = 0; i < 3; i++) {
                    temp = array[i].split(":");
                    if ("total_task".equals(temp[0])) {
                        taskstatus.setTotalTaskNum(Integer.parseInt(temp[1]));
                    }
                    if ("active_task".equals(temp[0])) {
                        taskstatus.setActiveTaskNum(Integer.parseInt(temp[1]));
                    }
                    if ("stopped_task".equals(temp[0])) {
                        taskstatus.setStoppedTaskNum(Integer.parseInt(temp[1]));
                    }
                }
                // 解析每个任务的信息
                List<TaskBean> taskstaus = new ArrayList<TaskBean>();
                // Each later field is name:status; for example, task1:2 becomes TaskBean("task1",
                // 2). Fields that do not split into exactly two parts are skipped, and a status
                // outside -128..127 throws.
                for (int i = 3; i < array.length; i++) {
                    temp = array[i].split(":");
                    if (temp.length == 2) {
                        taskstaus.add(new TaskBean(temp[0], Byte
                                .parseByte(temp[1])));
                    }
                }
                taskstatus.setTaskStatuses(taskstaus);
            } catch (Exception e) {
                // Wraps every parsing failure and keeps the raw status text in the message for
                // diagnosis.
                throw new TransfersDataException("返回数据格式不正确,返回错误数据为:"
                        + statusinfo, e);
            }

        } else {
            log.error("回应数据格式错误,通信协议头组装不正确,返回数据长度");
            throw new TransfersDataException(
                    "回应数据格式错误,通信协议头组装不正确,返回数据长度" + data.length);
        }
        return taskstatus;
    }

    public static void controlTask(String desip, String destUser,
            FETTaskCtrType contorltype, String taskname, char clientType)
            throws Exception {
        controlTask(new FetExculeCommder(), desip, destUser, contorltype,
                taskname, clientType);
    }

    /**
     * Sends a request with header code 0x4002 and length 130, and returns normally only when the
     * reply reports success. Failures surface as exceptions from sendData or resolveControlTask.
     */
    public static void controlTask(FetExculeCommder comder, String desip,
            String destUser, FETTaskCtrType contorltype, String taskname,
            char clientType) throws Exception {
        byte[] ipbytes = desip.getBytes();
        // Request layout is 130 bytes: IP 0-31, user 32-63, client type 64, control code 65, task
        // name from 66. A task name longer than 64 bytes is refused.
        byte[] data = new byte[130];
        for (int i = 0; i < ipbytes.length; i++) {
            data[i] = ipbytes[i];
        }
        byte[] destUserBases = ReadDataUtil.getUser(destUser);
        for (int i = 0; i < destUserBases.length; i++) {
            data[i + 32] = destUserBases[i];
        }
        data[64] = (byte) clientType;
        // The control code comes from the FETTaskCtrType constant and takes the single byte at
        // offset 65.
        data[65] = contorltype.getCode();
        byte[] taskbytes = taskname.getBytes();
        // The check runs before the copy, so a 64-byte name fills offsets 66-129 exactly and
        // nothing longer reaches the buffer.
        if (taskbytes.length > 64) {
            throw new IllegalArgumentException("task name longer than 64 bytes: " + taskname);
        }
        for (int j = 0; j < taskbytes.length; j++) {
            data[66 + j] = taskbytes[j];
        }

        byte[] user = ReadDataUtil.getUser("admin_web");
        Header header = new Header(user, (short) 0x4002, 'R', 130);
        BaseProtocolFromatBean protocol = new BaseProtocolFromatBean();
        protocol.setHeader(header);
        protocol.setData(data);
        // 解析结果
        resolveControlTask(comder.sendData(protocol));
    }

    /**
     * Only a 322-byte reply is accepted, and byte 0 equal to 1 means success. Any other value
     * turns the remaining 321 bytes into a UTF-8 message thrown as a plain Exception, which
     * escapes the catch because that catch handles only UnsupportedEncodingException.
     */
    private static void resolveControlTask(BaseProtocolFromatBean returnpro)
            throws Exception {
        byte[] data = returnpro.getData();
        if (data.length == 322) {
            // 首字节为1表示成功
            if (data[0] == 1) {
                return;
            }
            try {
                String message = new String(data, 1, data.length - 1, "utf-8");
                throw new Exception(message);
            } catch (UnsupportedEncodingException e) {
                log.error("回应数据格式错误", e);
                throw new TransfersDataException("回应数据格式错误", e);
            }
        } else {
            throw new TransfersDataException("传输数据不正确,组装头信息不正确,数据长度为:"
                    + data.length);
        }

    }
}
