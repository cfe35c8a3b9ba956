/*
 * Connects to the host and port given as the first two arguments, then sends each remaining
 * argument and prints the reply read within 2000 ms.
 */
import org.apache.log4j.BasicConfigurator;
import ralbevex.SocketDirectCom;

public class Example {
    public static void main(String[] args) {
        BasicConfigurator.configure();
        SocketDirectCom com = new SocketDirectCom();
        if (!com.open(args[0], Integer.parseInt(args[1]), 2000)) {
            System.out.println("cannot connect to " + args[0] + ":" + args[1]);
            System.exit(1);
        }
        for (int i = 2; i < args.length; i++) {
            com.write(args[i]);
            System.out.println("reply: " + com.read(2000));
        }
        com.close();
    }
}
