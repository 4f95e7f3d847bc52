/*
 * Runs an interactive shell over a reasoner. run creates the reasoner and a session that holds
 * this shell, registers namespace prefixes and the base namespace, copies the prefix map into the
 * session bindings, then reads standard input. Lines build up in a buffer until a terminating line
 * arrives. The buffer is then split into command strings, and parseCommand turns each one into a
 * Command that is run in turn. Reading stops at end of input or once requestExit sets the flag
 * checked before each prompt. printInfo needs a session set through setSession first.
 */
package selvaria.app;

import reasoner.command.CommandCreationFailedException;
import reasoner.command.QueryCommand;
import reasoner.command.TellCommand;
import reasoner.command.InfoCommand;
import reasoner.command.ProofCommand;
import reasoner.command.LoadCommand;
import reasoner.command.LoadClassCommand;
import reasoner.command.ListCommand;
import reasoner.command.Command;
import reasoner.command.CommandContext;
import reasoner.command.NamespaceCommand;
import reasoner.command.OptionsCommand;
import reasoner.command.SilentRunCommand;
import reasoner.command.SessionImpl;
import app.core.ValueFactory;
import app.text.Assert;
import app.text.UriUtil;

import bratevel.app.IReasoner;
import bratevel.app.ReasonerFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This is a main launcher for interactive shell.
 * Command parsing logic is in {@link #parseCommand(String,CommandContext)}.
 *
 * For each instance of {@link Command}, ({@link Command#begin(CommandContext)},
 * {@link Command#handle(CommandContext)}, and
 * {@link Command#reportTime(CommandContext)}) is called in order.
 *
 *
 */
public class BratevelShell {
    public static void main(String[] args) {
        new BratevelShell().run();
    }

    boolean ready;
    LinkedList list;

    public BratevelShell() {
        ready = false;
        list = new LinkedList();
        // Counts only the instances built while Assert.failed is set. The counter is static, so
        // every instance adds to the same total.
        if (Assert.failed)
            instanceCount++;
    }

    public static int instanceCount;

    public void run() {
        try {
            System.out.println(ss(""));
            ValueFactory vf = ValueFactory.getInstance();
            IReasoner reasoner = createReasoner();
            // The session receives the reasoner, the value factory and this shell.
            final CommandContext sess = new SessionImpl(reasoner, vf, this);
            /* set initial known namespaces */
            reasoner.setNamespacePrefix(ss(""), ss(""));
            reasoner.setNamespacePrefix(ss(""), ss(""));
            reasoner.setNamespacePrefix(ss(""), ss(""));
            reasoner.setNamespacePrefix(ss(""), ss(""));
            reasoner.setNamespacePrefix(ss(""), ss(""));
            reasoner.setBaseNamespace(ss(""));

            // Runs after the prefixes and base namespace are set, so the bindings include them.
            // Prefixes added later are not copied by this call.
            sess.putAllBindings(reasoner.getPrefixMap());

            System.out.println(ss(""));
            for (Iterator iter = reasoner.getPrefixMap().entrySet().iterator(); iter.hasNext();) {
                System.out.println(iter.next());
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            // The label lets the nested reading loop leave the whole shell at end of input or
            // restart at the prompt from inside the inner loops.
            loop: for (; !this.isExitRequested();) {
                System.out.print(ss(""));
                // A fresh buffer is made for each prompt, so a partly typed command is dropped
                // after an exception restarts this loop.
                StringBuffer cmdBuff = new StringBuffer();
                try {
                    for (;;) {
                        String line = in.readLine();
                        // readLine returns null at end of stream, which ends the shell and falls
                        // through to the closing message.
                        if (line == null)
                            break loop;
                        line = line.trim();
                        if (line.endsWith("")) {
                            cmdBuff.append(line);
                            // One terminated buffer may hold several commands, and they run in the
                            // order they were split.
                            List<String> commands = UriUtil.split(cmdBuff.toString(), "");
                            for (int i = 0, length = commands.size(); i < length; i++) {
                                String commandStr = commands.get(i);
                                Command cmd = parseCommand(commandStr, sess);
                                // An unparsable command prints an error and skips the rest of this
                                // buffer. The break leaves only the for loop, and continue loop
                                // then prompts again.
                                if (cmd == null) {
                                    sess.printError(ss("") + commandStr);
                                    break;
                                }
                                cmd.begin(sess);
                                cmd.handle(sess);
                                cmd.reportTime(sess);
                            }
                            continue loop;
                        }
                        /* if the line is empty, read next one */
                        if (line.trim().length() > 0)
                            cmdBuff.append(line.trim());
                    }
                } catch (Exception e) {
                    // An exception from reading or from any command is printed here and the outer
                    // loop prompts again, so one failing command does not end the shell.
                    e.printStackTrace();
                    System.out.println(e.getMessage());
                }
            }
            System.out.println(ss(""));
        } catch (Exception e) {
            // Reached only for failures outside the reading loop, such as reasoner creation, and
            // run then returns.
            e.printStackTrace();
            System.err.println(ss("") + e + ss("") + e.getMessage());
        }
    }

    /**
     * Tests prefixes in a fixed order and returns the first match. An earlier prefix wins if it is
     * also the start of a later one. Returns null when nothing matches or the argument count is
     * wrong, printing a usage message in the second case. Tell and query cut off a fixed 6 and 3
     * characters before passing the rest on.
     */
    protected Command parseCommand(String command, CommandContext sess) {
        if (command.startsWith(ss(""))) {
            return new TellCommand(command.substring(6) + "");
        }
        if (command.startsWith(ss(""))) {
            return new QueryCommand(command.substring(3) + "");
        }
        if (command.startsWith(ss(""))) {
            return new InfoCommand();
        }
        if (command.startsWith(ss(""))) {
            List<String> result = UriUtil.split(command, "");
            // Needs exactly four tokens and passes the second and fourth to LoadCommand.
            if (result.size() == 4) {
                return new LoadCommand(result.get(1), result.get(3));
            } else {
                System.out.println(ss(""));
                return null;
            }
        }
        if (command.startsWith(ss(""))) {
            List<String> result = UriUtil.split(command, "");
            try {
                if (result.size() != 2) {
                    System.out.println(ss(""));
                    return null;
                }
                return new LoadClassCommand(result.get(1));
            } catch (CommandCreationFailedException e) {
                e.printStackTrace();
                return null;
            }
        }
        if (command.startsWith(ss(""))) {
            List<String> result = UriUtil.split(command, "");
            // Starts at -1 as a placeholder. Each accepted word maps to 1, 0 or 2, and any other
            // word returns null before ListCommand is built.
            int domain = -1;
            if (ss("").equals(result.get(1))) {
                domain = 1;
            } else if (ss("").equals(result.get(1))) {
                domain = 0;
            } else if (ss("").equals(result.get(1))) {
                domain = 2;
            } else {
                System.out.println(ss(""));
                return null;
            }
            return new ListCommand(domain);
        }
        if (command.equals(ss(""))) {
            // Matches only the whole command string, not a prefix, and passes a fixed count of 100
            // with the session.
            return new SilentRunCommand(100, sess);
        }
        if (command.startsWith(ss(""))) {
            List<String> result = UriUtil.split(command, ss(""));
            if (result.size() != 2) {
                System.out.println(ss(""));
                return null;
            }
            return new ProofCommand(result.get(1));
        }
        if (command.startsWith(ss(""))) {
            List<String> result = UriUtil.split(command, ss(""));
            if (result.size() == 3) {
                // With three tokens, the second is the prefix and the third is the namespace.
                return new NamespaceCommand(result.get(1), result.get(2));
            } else {
                System.out.println(ss(""));
                return null;
            }
        }
        if (command.startsWith(ss(""))) {
            List<String> result = UriUtil.split(command, ss(""));
            if (result.size() == 2) {
                // With two tokens, the namespace is bound to the empty prefix.
                return new NamespaceCommand("", result.get(1));
            } else {
                System.out.println(ss(""));
                return null;
            }
        }
        
        if (command.startsWith(ss(""))) {
            List<String> result = UriUtil.split(command, ss(""));
            String name = null;
            String value = null;
            if (result.size() == 3) {
                name = result.get(1);
                value = result.get(2);
            } else {
                System.out.println(ss(""));
                return null;
            }
            // An OptionsCommand is returned for any name with three tokens. An unrecognised name
            // or value gives one with no setter called.
            OptionsCommand opts = new OptionsCommand();
            if (ss("").equals(name)) {
               if (ss("").equals(value)) {
                  opts.setShowTrace(true);
                  return opts;
               }
               if (ss("").equals(value)) {
                  opts.setShowTrace(false);
                  return opts;
               }
               return opts;
            }
            if (ss("").equals(name)) {
               if (ss("").equals(value)) {
                  opts.setShowRules(true);
                  return opts;
               }
               if (ss("").equals(value)) {
                  opts.setShowRules(false);
                  return opts;
               }
               return opts;
            }
            if (ss("").equals(name)) {
               if (ss("").equals(value)) {
                  opts.setShowFacts(true);
                  return opts;
               }
               if (ss("").equals(value))
                  opts.setShowFacts(false);
            }
            return opts;
        }
        return null;
    }

    /**
     * prints a line of message. Terminate a line with <code>'\n'</code>
     * otherwise, <code>'\n'</code> will be appended.
     */
    public void printLine(String message) {
        // Null messages print nothing.
        if (message == null)
            return;
        if (message.endsWith("\n")) {
            System.out.print(message);
            return;
        }
        System.out.println(message);
    }

    private CommandContext session;

    /**
     * connects the session whose reasoner {@link #printInfo()} reports on.
     */
    public void setSession(CommandContext session) {
        this.session = session;
    }

    /**
     * prints the number of facts and rules of the session's reasoner.
     */
    public void printInfo() {
        // Uses the session stored by setSession, so it fails if none was set.
        IReasoner reasoner = session.getReasoner();
        printLine(reasoner.getFactSize() + " facts, " + reasoner.getRuleSize() + " rules");
    }

    private boolean exitRequested = false;

    public boolean isExitRequested() {
        return exitRequested;
    }

    public void requestExit() {
        exitRequested = true;
    }

    protected IReasoner createReasoner() {
        // Subclasses can override this to supply a different reasoner.
        return ReasonerFactory.getInstance().createReasoner();
    }

    /**
     * Unscrambles a string constant by XOR with a repeating five-character key.
     * @return unscrambled string
     */
    private static String ss(String str) {
      char[] arr = str.toCharArray();
      final int s = arr.length;
      int i = 0;
      while (i < s) {
         char s10 = arr[i]; 
         // The key character depends on the index modulo 5. For example, index 7 gives 7 % 5 = 2
         // and uses 'B', while index 9 gives 4 and uses 'd'. XOR with the same key twice restores
         // the input, so applying the method twice returns the original string.
         switch (i % 5) {
         default: s10 ^= 'd'; break;
         case 0:  s10 ^= 'B'; break;
         case 1:  s10 ^= 'L'; break;
         case 2:  s10 ^= 'B'; break;
         case 3:  s10 ^= 'r'; break;
         }
         arr[i] = s10;
         i++;
      }
      return new String(arr);
   }
}
