/*
 * Supplies the texts that app.sms.Lang.load installs: load creates an instance with Class.forName
 * and newInstance, keeps it as its Hashtable and reads its "languages" entry. The constructor
 * fills that entry with one row per language and maps every TEXTS key to an array of its three
 * texts. The array index equals the language row that app.sms.Lang.setLanguage selects. A text is
 * added or changed only by editing TEXTS, since the constructor takes no input.
 */
package sender.locals;

import java.util.Hashtable;

import multime.MultiME;

/**
 * The texts of the SMS application, loaded by name through app.sms.Lang. Each key maps to its
 * texts in English, Ukrainian and Russian, in the order of the rows under "languages".
 */
public final class Lang extends Hashtable {
    static {
        // Registers the class with MultiME when the class is initialized, before the first
        // instance is built.
        MultiME.classLoaded("sender.locals.Lang");
    }

    /**
     * Each row holds the key, then the English, Ukrainian and Russian text; this column order must
     * match the order of the "languages" rows. A row with fewer than four entries makes the
     * constructor throw ArrayIndexOutOfBoundsException. Keys become the Hashtable keys, so a key
     * that appears twice keeps only its later row. The "month" texts hold twelve three-letter
     * names, each followed by a space, so name n starts at index 4 * n; for example, index 8 holds
     * the third name.
     */
    private static final String[][] TEXTS = {
        {"account", "Account", "Обліковий запис", "Учётная запись"},
        {"append", "Append", "Додати", "Добавить"},
        {"back", "Back", "Назад", "Назад"},
        {"backaddr", "Return address", "Зворотна адреса", "Обратный адрес"},
        {"break", "Split", "Розбивати", "Разбивать"},
        {"call", "Call", "Дзвонити", "Позвонить"},
        {"cancel", "Cancel", "Скасувати", "Отмена"},
        {"change_pass", "Change password", "Змінити пароль", "Сменить пароль"},
        {"changed_pass", "Password changed", "Пароль змінено", "Пароль изменён"},
        {"changing_pass", "Password change", "Зміна пароля", "Смена пароля"},
        {"clear", "Clear", "Очистити", "Очистить"},
        {"confirm", "Confirm", "Підтвердження", "Подтверждение"},
        {"contacts", "Contacts", "Контакти", "Контакты"},
        {"def_template", "Default template", "Типовий шаблон", "Шаблон по умолчанию"},
        {"del_all_drafts", "Delete all drafts?", "Видалити всі чернетки?", "Удалить все черновики?"},
        {"del_all_sent", "Delete all sent messages?", "Видалити всі надіслані?", "Удалить все отправленные?"},
        {"delete", "Delete", "Видалити", "Удалить"},
        {"drafts", "Drafts", "Чернетки", "Черновики"},
        {"edit", "Edit", "Змінити", "Изменить"},
        {"encod", "Encoding", "Кодування", "Кодировка"},
        {"error", "Error", "Помилка", "Ошибка"},
        {"exit", "Exit", "Вихід", "Выход"},
        {"failed", "failed", "не вдалося", "не удалось"},
        {"failed_connect", "Could not connect to the server", "Не вдалося з'єднатися з сервером", "Не удалось соединиться с сервером"},
        {"failed_register", "Registration failed", "Реєстрація не вдалася", "Регистрация не удалась"},
        {"file", "File", "Файл", "Файл"},
        {"get_opers", "Get operators", "Отримати операторів", "Получить операторов"},
        {"incorrect_name", "Incorrect name", "Неправильне ім'я", "Неверное имя"},
        {"incorrect_number", "incorrect number", "неправильний номер", "неверный номер"},
        {"lang", "Language", "Мова", "Язык"},
        {"lencyr", "Cyrillic part length", "Довжина кириличної частини", "Длина кириллической части"},
        {"lenlat", "Latin part length", "Довжина латинської частини", "Длина латинской части"},
        {"login", "Login", "Логін", "Логин"},
        {"login_exists", "This login is taken", "Такий логін уже є", "Такой логин уже есть"},
        {"mess", "Message", "Повідомлення", "Сообщение"},
        {"mess_dotdot", "Message:", "Повідомлення:", "Сообщение:"},
        {"mess_sent", "Message sent", "Повідомлення надіслано", "Сообщение отправлено"},
        {"month", "Jan Feb Mar Apr May Jun Jul Aug Sep Oct Nov Dec ",
                  "Січ Лют Бер Кві Тра Чер Лип Сер Вер Жов Лис Гру ",
                  "Янв Фев Мар Апр Май Июн Июл Авг Сен Окт Ноя Дек "},
        {"name", "Name", "Ім'я", "Имя"},
        {"name_date", "Name and date", "Ім'я та дата", "Имя и дата"},
        {"new", "New", "Новий", "Новый"},
        {"new_mess", "New message", "Нове повідомлення", "Новое сообщение"},
        {"new_pass", "New password", "Новий пароль", "Новый пароль"},
        {"next", "Next", "Далі", "Далее"},
        {"no", "No", "Ні", "Нет"},
        {"no_inet", "No Internet access", "Немає доступу до Інтернету", "Нет доступа к Интернету"},
        {"no_login", "No such login", "Немає такого логіна", "Нет такого логина"},
        {"no_login_reg", "Unknown login, register first", "Невідомий логін, спершу зареєструйтеся", "Неизвестный логин, сначала зарегистрируйтесь"},
        {"not_suuported", "Not supported by the phone", "Телефон цього не підтримує", "Телефон это не поддерживает"},
        {"notify", "Notification", "Сповіщення", "Оповещение"},
        {"number", "Number", "Номер", "Номер"},
        {"ok", "OK", "OK", "OK"},
        {"old", "Old password", "Старий пароль", "Старый пароль"},
        {"oper", "Operator", "Оператор", "Оператор"},
        {"operators", "Operators", "Оператори", "Операторы"},
        {"options", "Options", "Налаштування", "Настройки"},
        {"other", "Other", "Інше", "Другое"},
        {"outbox_look", "Sent list shows", "Вигляд надісланих", "Вид отправленных"},
        {"parts", "parts", "частин", "частей"},
        {"pass", "Password", "Пароль", "Пароль"},
        {"pass_no_match", "The passwords do not match", "Паролі не збігаються", "Пароли не совпадают"},
        {"proxyAddr", "Proxy address", "Адреса проксі", "Адрес прокси"},
        {"proxyPort", "Proxy port", "Порт проксі", "Порт прокси"},
        {"proxyUse", "Use proxy", "Через проксі", "Через прокси"},
        {"register", "Register", "Реєстрація", "Регистрация"},
        {"registered", "You are registered", "Вас зареєстровано", "Вы зарегистрированы"},
        {"registration", "Registration", "Реєстрація", "Регистрация"},
        {"replace", "Replace", "Замінити", "Заменить"},
        {"reports", "Reports", "Звіти", "Отчёты"},
        {"save", "Save", "Зберегти", "Сохранить"},
        {"select", "Select", "Вибрати", "Выбрать"},
        {"send", "Send", "Надіслати", "Отправить"},
        {"send_options", "Sending", "Надсилання", "Отправка"},
        {"sent", "Sent", "Надіслані", "Отправленные"},
        {"server", "Server", "Сервер", "Сервер"},
        {"sound", "Sound", "Звук", "Звук"},
        {"stored", "Stored", "Збережено", "Сохранено"},
        {"stored_long", "The contacts are stored", "Контакти збережено", "Контакты сохранены"},
        {"template", "Template", "Шаблон", "Шаблон"},
        {"today", "today", "сьогодні", "сегодня"},
        {"translit", "Transliterate", "Транслітерація", "Транслит"},
        {"unexpected", "Unexpected answer: ", "Несподівана відповідь: ", "Неожиданный ответ: "},
        {"unknown", "unknown", "невідомо", "неизвестно"},
        {"vibro", "Vibration", "Вібрація", "Вибрация"},
        {"wait", "Please wait...", "Зачекайте...", "Подождите..."},
        {"wrong_pass", "Wrong password", "Неправильний пароль", "Неверный пароль"},
        {"yes", "Yes", "Так", "Да"},
        {"yesterday", "yesterday", "вчора", "вчера"},
    };

    /**
     * Must stay public and without parameters, because app.sms.Lang.load builds it with
     * newInstance. If that fails, load only prints the stack trace and keeps its previous texts.
     */
    public Lang() {
        // Column 0 is the language code and column 1 its name in that language. Row i selects
        // column i + 1 of TEXTS, so row 1 means Ukrainian.
        put("languages", new String[][] {
            {"en", "English"},
            {"uk", "Українська"},
            {"ru", "Русский"},
        });
        for (int i = 0; i < TEXTS.length; i++) {
            // Copies columns 1 to 3 into a new array, dropping the key so that index equals
            // language row. For "yes" this stores {"Yes", "Так", "Да"}, and get("yes") with
            // language 2 returns "Да". A TEXTS key named "languages" would replace the rows put
            // above.
            put(TEXTS[i][0], new String[] { TEXTS[i][1], TEXTS[i][2], TEXTS[i][3] });
        }
    }

    /**
     * Repeats only the MultiME registration; the table needs no reset, since each instance is
     * filled in its constructor from the final TEXTS.
     */
    public static void staticClinitSuperClone() {
        MultiME.classLoaded("sender.locals.Lang");
    }

    /**
     * The only static field is the final TEXTS, which is left in place.
     */
    public static void staticSuperCleaningRoutine() { }
}
