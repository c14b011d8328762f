// Example: queries the FET task statuses through the gateway of baseconf.properties, starts a task, queries again.
// After `mvn -B package`, with the gateway (or the stand-in) running:
//   java -cp "target/classes:target/lib/*" example/FetExample.java <task>
import com.symelio.fet.appinter.FetBaseExtractive;
import com.symelio.fet.appinter.bean.FetTaskStatusBean;
import com.symelio.fet.appinter.bean.TaskBean;
import com.symelio.util.BaseConfValue;
import com.symelio.util.FETTaskCtrType;

public class FetExample {

    public static void main(String[] args) {
        try {
            printStatuses();
            // args[0] is read only after the first status print, so with no argument the statuses
            // still print and the ArrayIndexOutOfBoundsException is caught below.
            FetBaseExtractive.controlTask(BaseConfValue.IPADDR, BaseConfValue.USERNAME, FETTaskCtrType.START, args[0], 'Z');
            System.out.println("started " + args[0]);
            printStatuses();
        } catch (Exception e) {
            // Refusal messages can end in padding, so they are trimmed before printing.
            System.out.println("error: " + e.toString().trim());
        }
    }

    static void printStatuses() throws Exception {
        FetTaskStatusBean status = FetBaseExtractive.getAllTaskStaus(BaseConfValue.IPADDR, BaseConfValue.USERNAME, 'Z');
        System.out.println("total " + status.getTotalTaskNum() + ", active " + status.getActiveTaskNum()
                + ", stopped " + status.getStoppedTaskNum());
        for (TaskBean task : status.getTaskStatuses()) {
            System.out.println("  " + task.getTaskName() + ": " + task.getStatus());
        }
    }
}
