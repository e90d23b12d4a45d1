/*
 * Starts the application and coordinates it. The constructor loads the five stores, fills in
 * default settings, loads the language, builds every screen and registers itself as their
 * listener, then opens the main menu. onResult dispatches on the screen id and the action string.
 * Sending groups recipients whose filled-in text is the same into one SendRequest each; the
 * replies come back through reportSent or reportFailed, which log a report and play a sound or
 * vibration. editIndex, resending and lastMessage are shared state that ties the compose screen to
 * the drafts and sent lists.
 */
package sender;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import multime.FakeDisplay;
import multime.FakeMIDlet;
import multime.MultiME;

import app.sms.AccountScreen;
import app.sms.ChangePassword;
import app.sms.ComposeScreen;
import app.sms.ContactsScreen;
import app.sms.DraftsScreen;
import app.sms.GeneralSettingsForm;
import app.sms.GroupsScreen;
import app.sms.Lang;
import app.sms.ListScreen;
import app.sms.MessageStore;
import app.sms.Navigator;
import app.sms.ParamStore;
import app.sms.RegisterScreen;
import app.sms.ReportsScreen;
import app.sms.RequestTask;
import app.sms.ResultListener;
import app.sms.SendRequest;
import app.sms.SentListForm;
import app.sms.SettingsForm;
import app.sms.SettingsStore;
import app.sms.TextFormat;

public final class SmsSender extends FakeMIDlet implements ResultListener, PlayerListener {
    static {
        MultiME.classLoaded("sender.SmsSender");
    }

    /**
     * Set by the constructor; SendRequest reaches the options and the report methods through it.
     */
    public static SmsSender instance;
    public static FakeDisplay display;
    /**
     * Appended after the server name, giving a host such as "sms-gateway.example/1021/".
     */
    private static String serverPath = "1021/";
    /**
     * Index 0 is used for success and index 1 for failure, the same index notifyUser receives.
     */
    private static String soundFiles[] = new String[] {
        "/res/ok.mid",
        "/res/fail.mid",
    };
    /**
     * Pairs of vibrate and pause values: vibration lasts value×100 ms and the pause value×50 ms.
     * {2,1,4,0} gives 200 ms on, a 50 ms pause, then 400 ms on.
     */
    private static byte vibrationPatterns[][] = new byte[][] {
        new byte[] {2,1, 4, 0},
        new byte[] {7, 0},
    };
    
    public SettingsStore options;
    public MessageStore contacts;
    public MessageStore operators;
    public MessageStore outbox, drafts;
    
    /**
     * Index of the draft being edited in the drafts store, or -1 when the text is new; save uses
     * it to choose between overwriting and appending.
     */
    public int editIndex;
    /**
     * True when the compose screen was opened from the sent list; together with lastMessage it
     * stops an unchanged resend from adding a second sent entry.
     */
    public boolean resending;
    public String lastMessage;
    
    public ListScreen mainMenu, otherMenu;
    public SettingsForm accountScreen, optionsScreen;
    public ContactsScreen contactList;
    public ComposeScreen sendScreen;
    public SentListForm sentScreen;
    public DraftsScreen draftsScreen;
    public ReportsScreen reportsScreen;
    public GroupsScreen operatorsScreen;
    public RegisterScreen registerScreen;
    public ChangePassword changeScreen;
    
    public SmsSender() {
        instance = this;
        display = FakeDisplay.getDisplay(this);
        // Navigator needs the display before showNotices can put up the loading screen.
        Navigator.setDisplay(display);
        Navigator.showNotices(new String[] {
            "SMS@Sender v21",
            "\u00a9 Example Soft, 2005",
            "Loading...",
        }, false);
        options = new SettingsStore("options");
        contacts = new MessageStore("contacts");
        operators = new MessageStore("operators");
        outbox = new MessageStore("outbox"); 
        drafts = new MessageStore("drafts"); 
        
        editIndex = -1;
        resending = false;
        lastMessage = "";
        
        // A fresh operators store gets a single "Auto" entry with id "0".
        if (!operators.loaded) {
          ParamStore rec = new ParamStore();
          rec.setString("name", "Auto");
          rec.setString("fullname", "Auto");
          rec.setString("id", "0");
          operators.addMessage(rec);
        }

        if (!options.loaded) {
          // assign default settings
          options.setString("login", "anonymous");
          options.setString("pass", "");
          options.setString("backaddr", "");
          options.setString("server", "sms-gateway.example");
          
          options.setInt("lang", 2);
          options.setString("template", "[text]");
          options.setInt("sort", 1);
          options.setString("notif", "11");
        }
        // Proxy defaults are checked on their own, so they are filled in even when the other
        // options were loaded.
        if (options.getString("proxyAddr").equals("")) {
          options.setString("proxyAddr", "relay.sms-gateway.example");
          options.setInt("proxyPort", 12000);
          options.setBoolean("proxyUse", false);
        }
        
        // The language must be loaded before the Lang.get calls that label the menus below.
        Lang.load("sender.locals.Lang");
        Lang.setLanguage(options.getInt("lang"));
                
        mainMenu = new ListScreen(null, "main");
        otherMenu = new ListScreen(null, "other");
        accountScreen = new AccountScreen(null, "account", options);
        optionsScreen = new GeneralSettingsForm(null, "options", options); 
        contactList = new ContactsScreen(null, "contacts", contacts);
        sendScreen = new ComposeScreen(null, "send");
        sentScreen = new SentListForm(null, "sent", outbox);
        draftsScreen = new DraftsScreen(null, "drafts", drafts);
        reportsScreen = new ReportsScreen(null, "reports");
        operatorsScreen = new GroupsScreen(null, "operators", operators);
        registerScreen = new RegisterScreen(null, "register", null);
        changeScreen = new ChangePassword(null, "change", null);
        
        // Runs only after the options hold their loaded or default values.
        applyServerSettings();        
        
        mainMenu.listener = this;
        
        // The third argument is the action string that onResult later receives for that item.
        mainMenu.addItem(Lang.get("new_mess"), "/res/newsms.png", "new");
        mainMenu.addItem(Lang.get("reports"), "/res/rep_grey.png", "reports");
        mainMenu.addItem(Lang.get("sent"), "/res/sent.png", "sent");
        mainMenu.addItem(Lang.get("drafts"), "/res/drafts.png", "drafts");
        mainMenu.addItem(Lang.get("contacts"), "/res/contacts.png", "contacts");
        mainMenu.addItem(Lang.get("other"), "/res/other.png", "other");

        mainMenu.addCommand(new Command(Lang.get("exit"), Command.EXIT, 1), "exit");

        otherMenu.listener = this;
        otherMenu.addItem(Lang.get("account"), "/res/account.png", "account");
        otherMenu.addItem(Lang.get("options"), "/res/options.png", "options");
        otherMenu.addItem(Lang.get("register"), "/res/register.png", "register");
        otherMenu.addItem(Lang.get("change_pass"), "/res/change.png", "change");
        otherMenu.addItem(Lang.get("operators"), "/res/oper.png", "opers");

        otherMenu.addCommand(new Command(Lang.get("back"), Command.BACK, 1), "back");
        
        optionsScreen.listener = this;
        contactList.listener = this;
        sendScreen.listener = this;
        sentScreen.listener = this;
        draftsScreen.listener = this;
        reportsScreen.listener = this;
        operatorsScreen.listener = this;
        registerScreen.listener = this;
        changeScreen.listener = this;
        
        // Opening the main menu replaces the loading notice.
        mainMenu.open();
    }
    
    /**
     * Called at startup and again when the options screen reports "changed", so proxy and server
     * edits take effect without a restart.
     */
    private void applyServerSettings() {
        RequestTask.setHost(options.getString("server") + "/" + serverPath);
        RequestTask.setSocketHost(options.getString("proxyAddr"));
        RequestTask.setSocketPort(options.getString("proxyPort"));
        RequestTask.setUseSocket(options.getBoolean("proxyUse"));
    }
    
    /**
     * Screens and actions that match no branch are ignored.
     */
    public final void onResult(String screen, String action, Object param) {
        if (screen.equals("main")) {
          // A new message clears both edit states, so a later save creates a new draft and a send
          // always logs a sent entry.
          if (action.equals("new")) {
              resending = false;
              editIndex = -1;
              sendScreen.resetSelection();
              sendScreen.setText("");
              sendScreen.open();

          } else 
          if (action.equals("reports")) {
              reportsScreen.open();
          } else
          if (action.equals("sent")) {
              sentScreen.setMode(options.getInt("sort"));
              sentScreen.open();
          } else 
          if (action.equals("drafts")) {
              draftsScreen.open();
          } else 
          if (action.equals("contacts")) {
              contactList.open();
          } else 
          if (action.equals("other")) {
              otherMenu.open();
          } else
          if (action.equals("exit")) {
              exitApp();
          }    
        } else
        if (screen.equals("other")) {
          if (action.equals("account")) {
              accountScreen.open();
          } else 
          if (action.equals("options")) {
              optionsScreen.open();
          } else
          if (action.equals("register")) {
              registerScreen.clearFields();

              registerScreen.open();
          } else    
          if (action.equals("change")) {
              // The change screen is prefilled with a copy of the stored login and password, not
              // with the options store itself.
              ParamStore rec = new ParamStore();
              rec.setString("login", options.getString("login"));
              rec.setString("pass", options.getString("pass"));
              
              changeScreen.loadRecord(rec);
              
              changeScreen.open();
          } else
          if (action.equals("opers")) {
              operatorsScreen.open();
          } else
          if (action.equals("back")) {
              otherMenu.close();
          }    
        } else
          if (screen.equals("contacts")) {
            if (action.equals("send")) {
              resending = false;
              editIndex = -1;
              
              int index = contactList.getSelectedIndex();
              
              sendScreen.setText("");
              
              sendScreen.open();
              // resetSelection runs before the assignment, so the contact picked in the list stays
              // selected.
              sendScreen.resetSelection();
              sendScreen.selectedIndex = index;             
          } } else
        if (screen.equals("options")) {
            if (action.equals("changed")) {
               sentScreen.setMode(options.getInt("sort"));
               applyServerSettings();
        } } else 
        if (screen.equals("send")) {
            if (action.equals("send")) {
                // send messages
                Vector recipients = (Vector) param;
                
                // Summary for the sent list: ["Ann","Bob"] gives "Ann,...", one recipient gives
                // just the name, and none gives "n/a".
                String to = "";
                if (recipients.size() > 0) {
                    to = ((ParamStore)recipients.elementAt(0)).getString("name");
                    if (recipients.size() > 1) to += ",...";
                } else to = "n/a";
                
                // A new send always logs an entry; a resend logs one only if the text was edited.
                if (!resending || (!lastMessage.equals(sendScreen.getText()))) {
                   ParamStore message = new ParamStore();
                   message.setString("mess", sendScreen.getText());
                   message.setString("rcpt", to);
                   message.setLong("sent", System.currentTimeMillis());
                   
                   sentScreen.addMessage(message);
                }
                
                sendMessages(recipients);
            } 
            else if (action.equals("save")) {
                ParamStore rec = new ParamStore();
                rec.setString("mess", sendScreen.getText());
                if (editIndex >= 0) {
                  // saving changes to old draft
                  draftsScreen.setDraft(editIndex, rec);
                } else {
                  // save as new draft
                  draftsScreen.addDraft(rec);
                  // The new draft is last, so pointing editIndex at it makes further saves
                  // overwrite the same draft.
                  editIndex = drafts.count() - 1;
                }
            }
        } else
        if (screen.equals("sent")) {
            if (action.equals("resend")) {
                ParamStore mess = (ParamStore) param;
                resending = true;
                sendScreen.resetSelection();
                editIndex = -1;
                // Kept for comparison in the "send" branch to detect an unedited resend.
                lastMessage = mess.getString("mess");
                sendScreen.setText(lastMessage);
                sendScreen.open();    
        } } else
        if (screen.equals("drafts")) {
            if (action.equals("edit")) {
              ParamStore draft = (ParamStore) param;
              resending = false;
              sendScreen.resetSelection();
              
              // The draft position comes from the drafts screen selection and is used later by
              // setDraft.
              editIndex = draftsScreen.getSelectedIndex();
              sendScreen.setText(draft.getString("mess"));
              sendScreen.open();    
        } } else
        if (screen.equals("reports")) {
            if (action.equals("update")) {
              // Three unread reports give a label like "Reports(3)"; zero restores the plain
              // label.
              int unread = reportsScreen.count;
              if (unread == 0)
                mainMenu.updateItemById("reports", Lang.get("reports"), null);
              else
                mainMenu.updateItemById("reports", Lang.get("reports")+"("+unread+")", null);
        } } else
        if (screen.equals("register")) {
            if (action.equals("registered")) {
              ParamStore fields = registerScreen.collectParams();
              options.setString("login", fields.getString("login"));
              options.setString("pass", fields.getString("pass"));
        } } else
        if (screen.equals("change")) {
            if (action.equals("changed")) {
              // Only the password is copied back; the login in the options stays as it was.
              ParamStore fields = changeScreen.buildRecord();
              options.setString("pass", fields.getString("pass"));
        } }
    }
    

    /**
     * Each text is filled from a template: the recipient's own, then the global option, then
     * "[text]". One params store is reused and its "to" and "text" overwritten on each pass.
     */
    private void sendMessages(Vector recipients) {
        String mess = sendScreen.getText();
        
        ParamStore params = new ParamStore();
        params.setString("from", options.getString("login"));
        
        String[] messages = new String[recipients.size()];
        boolean[] visited = new boolean[recipients.size()];
        
        for (int i = 0; i < recipients.size(); i++) {
            ParamStore rec = (ParamStore) recipients.elementAt(i);
            String template = rec.getString("template");
            if (template.length()==0) template = options.getString("template");
            if (template.length()==0) template = "[text]"; // use default
            
            params.setString("to", rec.getString("name"));
            params.setString("text", mess);
            
            messages[i] = TextFormat.fillTemplate(template, params);
            visited[i] = false;
        }
        
        // recipients with the same resulting text share one request
        for (int i = 0; i < recipients.size(); i++) {
            if (!visited[i]) {
                SendRequest request = new SendRequest("");
                request.params.put("user", options.getString("login"));
                request.params.put("pass", options.getString("pass"));
                request.params.put("mess", messages[i]);
                
                for (int j = i; j < recipients.size(); j++) {
                    if (messages[j].equals(messages[i])) {
                        request.addRecipient((ParamStore)recipients.elementAt(j));
                        visited[j] = true;
                    }
                }
                request.send();
            }
        }
    }
    
    /**
     * Report type 0 marks success and also selects the success sound and vibration.
     */
    public final void reportSent(String title, String details) {
        reportsScreen.addReport(title, details, 0);
        notifyUser(0);
    } 
    
    
    public final void reportFailed(String title, String details) {
        reportsScreen.addReport(title, details, 1);
        notifyUser(1);
    }    
    
    /**
     * The notif option is two characters: a first "1" enables sound and a second "1" enables
     * vibration, so "11" enables both. Any other length disables both.
     */
    private void notifyUser(final int notifyIndex) {
      // show vibra
      String notif = options.getString("notif");
      final boolean s = (notif.length()==2 && notif.startsWith("1"));
      final boolean v = (notif.length()==2 && notif.endsWith("1"));
      
      // The work runs later on the display's serial queue, so the final captured copies of the
      // flags and the index are used.
      display.callSerially(new Runnable() {
		public void run() {
            if (v)
			try {
				byte[] pat = vibrationPatterns[notifyIndex];
				for (int i = 0; i < pat.length; i++) {
					display.vibrate(pat[i] * 100);
					// The sleep matches the pulse length so the next pulse starts after this one;
					// i then advances past the pause value.
					Thread.sleep(pat[i] * 100);
					if (i + 1 == pat.length)
						break; // no sleep
					Thread.sleep(pat[i + 1] * 50);
					i++;
				}
			} catch (Exception e) {}
            Player p = null;
            if (s)
            try {
        	    InputStream is = MultiME.getResourceAsStream(getClass(), soundFiles[notifyIndex], "s.f");
			    
		        p = Manager.createPlayer(is, "audio/midi");
        	    // The listener closes the player when playback reaches its end.
        	    p.addPlayerListener(instance);
                p.start();
          	} catch (Exception e) 
            {
                // The listener never hears end of media then, so the player is closed here.
                if (p != null) p.close();
            }
		}
      });
    }

    private void exitApp() {
        // destroyApp saves all stores before the application reports itself destroyed.
        destroyApp(false);
        notifyDestroyed();
    }
    
    public final void startApp() { }

    public final void destroyApp(boolean unconditional) { 
        outbox.save();
        operators.save();
        contacts.save();
        options.save();
        drafts.save();
    }

    public final void pauseApp() { }

    /**
     * Closes each finished player on the display's serial queue.
     */
    public final void playerUpdate(final Player player, final String event, final Object data) {
        display.callSerially(new Runnable() {
			public void run() {
        	    if (event == PlayerListener.END_OF_MEDIA) {
        	         player.close();
		    } }
        });
    }

    // re-runs the static initialisation
    public static void staticClinitSuperClone() {
        MultiME.classLoaded("sender.SmsSender");
        serverPath = "1021/";
        soundFiles = new String[] {
            "/res/ok.mid",
            "/res/fail.mid",
        };
        vibrationPatterns = new byte[][] {
            new byte[] {2,1, 4, 0},
            new byte[] {7, 0},
        };
    }

    /**
     * Clears the instance and display too, which staticClinitSuperClone does not restore; only the
     * constructor sets them again.
     */
    public static void staticSuperCleaningRoutine() {
        instance = null;
        display = null;
        serverPath = null;
        soundFiles = null;
        vibrationPatterns = null;
    }
}
