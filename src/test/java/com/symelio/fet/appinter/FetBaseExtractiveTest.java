/*
 * Checks that getAllTaskStaus and controlTask turn malformed replies into TransfersDataException.
 * Each case injects a commander whose sendData ignores the request and returns a fixed data array,
 * so no network is involved.
 */
package com.symelio.fet.appinter;

import static org.junit.Assert.assertThrows;

import com.symelio.exception.TransfersDataException;
import com.symelio.fgap.appinter.bean.BaseProtocolFromatBean;
import com.symelio.util.FETTaskCtrType;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Replies the stand-in never sends, handed back by a commander's sendData. */
public class FetBaseExtractiveTest {

    /**
     * Anonymous subclass that overrides only sendData; every call returns a new bean with a null
     * header and the same data array.
     */
    private static FetExculeCommder replying(final byte[] data) {
        return new FetExculeCommder() {
            @Override
            public BaseProtocolFromatBean sendData(BaseProtocolFromatBean protocol) {
                BaseProtocolFromatBean reply = new BaseProtocolFromatBean();
                reply.setData(data);
                return reply;
            }
        };
    }

    @Test
    public void malformedRepliesThrowTransfersDataException() {
        // Byte 0 is 1, but the array is only 100 bytes, short of offset 256 where the status text
        // starts.
        byte[] shortStatus = new byte[100];
        shortStatus[0] = 1;
        assertThrows(TransfersDataException.class,
                () -> FetBaseExtractive.getAllTaskStaus(replying(shortStatus), "127.0.0.1", "admin_web", 'Z'));

        // The layout is correct, with the text at offset 256, but it carries only two fields; the
        // test expects this to be rejected too.
        byte[] text = "total_task:1;active_task:0".getBytes(StandardCharsets.UTF_8);
        byte[] twoFields = new byte[256 + text.length];
        twoFields[0] = 1;
        System.arraycopy(text, 0, twoFields, 256, text.length);
        assertThrows(TransfersDataException.class,
                () -> FetBaseExtractive.getAllTaskStaus(replying(twoFields), "127.0.0.1", "admin_web", 'Z'));

        byte[] control = new byte[321];
        control[0] = 1;
        assertThrows(TransfersDataException.class, () -> FetBaseExtractive.controlTask(replying(control),
                "127.0.0.1", "admin_web", FETTaskCtrType.START, "task_a", 'Z'));
    }
}
