/*
 * Shows the puzzle levels as a grid in which each cell displays either a lock icon or the level
 * number with its stars. A static initializer fills one shared list with 61 levels, numbered in
 * list order, before the activity is first used. onCreate builds the grid and its adapter, and
 * every onResume reloads each level's saved progress from SharedPreferences, unlocks the levels
 * that have been earned and refreshes the grid. A tap passes the grid position to openLevel, which
 * either shows a toast for a locked level or starts AcLevel with that position after the
 * interstitial callback. Subclasses can swap in another list, key prefix and type through the
 * three protected fields.
 */
package com.bratetra.work.logic.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratetra.work.logic.FragmentEnvironment;
import com.bratetra.work.logic.R;
import com.bratetra.work.logic.common.AppHelper;
import com.bratetra.work.logic.utils.FontProvider;
import com.bratetra.work.logic.model.Level;

import java.util.ArrayList;

/**
 * Lock and star state is kept on the Level objects themselves, so the static list keeps that state
 * across instances of this activity for as long as the process lives. Saved preferences restore it
 * on each resume.
 */
public class AcListLevels extends AdActivity {
    /**
     * Entries are added in number order, so the level at position p has number p + 1. onResume
     * depends on this when it treats positions 0 to 4 as levels 1 to 5, and openLevel sends the
     * position rather than the number. Some answer strings list several accepted variants
     * separated by semicolons.
     */
    public static ArrayList<Level> levels = new ArrayList<Level>();

    static {
        //1
        levels.add(new Level(1, false, Level.InputType.digit, "Колесо со спицами.\n" +
                "В колесе 10 спиц. Попробуйте прикинуть в уме, сколько промежутков между спицами?",
                "10", "Между 10 спицами - 10 промежутков. То же самое будут верно для колеса с любым " +
                "количеством спиц: число спиц равно числу промежутков между спицами.","10"));
        //2
        levels.add(new Level(2, false, Level.InputType.letter_only_equals, "Какая буква должна быть следующей? \nС О Н Д Я Ф М ..\n(в ответе укажите только одну букву)", "А",
                "Здесь использована последовательность первых букв в названии месяцев года, начиная с сентября : (С)ентябрь, (О)ктябрь, (Н)оябрь, (Д)екабрь, (Я)нварь, (Ф)еврал" +
                        "ь, (М)арт. Следовательно, следующей буквой будет «А» – (А)прель.","А"));
        //3
        levels.add(new Level(3, false, Level.InputType.digit,"У трех братьев по одной сестре. Сколько всего детей в семье?", "4", "3 родных брата, и их сестра - всего 4 детей в семье.","4"));
        //4
        levels.add(new Level(4, false, Level.InputType.digit,"Вы обогнали второго бегуна, какое место теперь Вы занимаете?", "2", "Вы обогнали второго бегуна и заняли его место, так что вы теперь на второй позиции","2"));
        //5
        levels.add(new Level(5, false, "У Бога она есть, у короля нет, у барана спереди, а у верблюда посередине-это:", "б;буква б", "у Бога она(буква Б) есть, у короля её(буквы Б) нет," +
                " у Барана она(буква Б) спереди, а у верБлюда она(буква Б) посередине","Буква Б"));
        //6
        levels.add(new Level(6, "В каком городе спрятались мужское имя и сторона света? Напишите название города", "Владивосток;владевосток;владевасток", "Влад и восток","Владивосток"));
        //7
        levels.add(new Level(7, Level.InputType.digit, "Коля, Вася и Боря играли в шашки. Каждый из них сыграл всего 2 партии. Сколько всего партий было сыграно?","3","Всего было сыграно 3 партии:\nКоля+Вася\nКоля+Боря\nБоря+Вася","3"));
        //8
        levels.add(new Level(8, Level.InputType.digit, "Какое число должно идти дальше в этом ряду?\n1, 4, 6, 5, 4, ..", "6",
                "Каждая следующая цифра обозначает количество букв в названии предыдущей цифры. Например, 1«один» - (4 буквы); 4«четыре» - (6 букв); 6«шесть» - 5 букв и т.д. ","6"));
        //9
        levels.add(new Level(9, "В каком месяце 28 дней?", "любом;каждом;всех;везде;", "В каждом месяце"));
        //10
        levels.add(new Level(10, Level.InputType.digit, "В отеле 7 этажей. На первом разместились четыре человека, на каждом последующем - на 2 больше, чем на предыдущем. На каком этаже отеля чаще всего вызывают лифт?","1", "На первом, потому что с первого этажа уезжают на все другие", "1"));
        //11
        levels.add(new Level(11, "Где встречается такое, что конь через коня перепрыгивает?", "шахмат", "Такое может быть в шахматах - когда конь ходит, то может перепрыгивать через любую другую фигуру, в том числе и через другого коня.","в шахматах"));
        //12
        levels.add(new Level(12, Level.InputType.digit, "Стоит стол. У стола 4 ножки. У каждой ножки по кошке, перед каждой кошкой еще по три кошки. Сколько всего кошек?","4", "Всего 4 кошки. Так как,если всего 4 угла(ножки стола) и в каждом из углов сидит кошка,т.е. любая кошка из них видит других трёх,которые напротив неё.", "4"));
        //13
        levels.add(new Level(13, "С неё берёшь,а она больше становится. Что это?","яма", "Чем больше выгребаешь из ямы земли(песка), тем больше эта яма становится.", "яма"));
        //14
        levels.add(new Level(14, Level.InputType.digit, "Три курицы за три дня несут три яйца. Сколько яиц снесут 12 таких же курей за 12 дней?","48","Одна курица несет одно яйцо за три дня. За 12 дней одна курица снесет четыре яйца, следовательно, 12 курей за 12 дней снесут 12х4=48 яиц", "48"));
        //15
        levels.add(new Level(15, Level.InputType.digit, "У мальчика есть две монеты. В сумме они составляют 3 рубля. Одна из них - не 1 рубль. Что это за монеты(в рублях)? Запишите в ответе 2 цифры подряд", "12","Это монеты - 2 рубля и 1 рубль. Одна то не 1 рубль, а вот другая - 1 рубль:)", "12"));
        //16
        levels.add(new Level(16, true, Level.InputType.digit, "Найдите лишнюю фигуру:",  "1",
                "Сначала вам кажется, что фигура №1 - это фигура, у которой нет какого-то общего со всеми признака." +
                        " Но тут происходит самое интересное:\n— Да, № 2 без белой рамки.\n— Но как же тогда № 3 — единственный круг?" +
                        "\n— № 4 — зеленый, когда остальные красные.\n— № 5 явно меньше остальных..." +
                        "\nЛогика загадки в том, что только № 1 не содержит явных отличий от большинства. И в этом его главное отличие", "1", R.drawable.level_image_9));
        //17
        levels.add(new Level(17, "Электровоз идет на запад со скоростью 60 миль в час, ветер восточный, скорость ветра - 40 миль в час. В каком направлении идет дым?", "ни в каком;нет дыма;дыма нет;без дыма;", "У электровоза нет дыма.", "У электровоза нет дыма"));
        //18
        levels.add(new Level(18, Level.InputType.digit, "У фермера было 17 овец, и все,\u00a0кроме девяти, умерли. Сколько овец осталось у фермера?", "9",
                "В живых осталось 9 овец, как и сказано в условии. Подвох состоит в том, что на автомате хочется вычесть 9 из 17.","9"));
        //19
        levels.add(new Level(19, "Чем кончаются день и ночь?", "ь;мягким знаком", "слова денЬ и ночЬ заканчиваются мягким знаком", "мягким знаком"));
        //20
        levels.add(new Level(20, Level.InputType.digit, "Если пять кошек ловят пять мышей за пять минут, то сколько времени нужно одной кошке, чтобы поймать одну мышку?","5", "Так как в течении 5 минут одновременно 5 кошек ловят пять мышей, значит 1 кошке нужно 5 минут, чтобы словить 1 мышь","5"));
        //21
        levels.add(new Level(21, true, Level.InputType.digit, "Какой номер у парковочного места, в котором припаркован автомобиль?", "87", "Нужно перевернуть картинку вверх ногами, и увидим порядок цифр","87", R.drawable.level_image_7));
        //22
        levels.add(new Level(22, "Когда мы смотрим на цифру «2», а говорим «десять»?\u00a0", "часах;времени;врем;часы", "Когда на часах минутная стрелка стоит на 2, мы говорим 10 минут", "Смотря на часы"));
        //23
        levels.add(new Level(23, "Мужчина вел большой грузовик. Фары не горели, луны тоже не было, фонари вдоль дороги не светили. Женщина стала переходить дорогу перед машиной, но водитель ее не задавил. Как ему удалось разглядеть ее?", "день;днем;утро;солнце", "был день"));
        //24
        levels.add(new Level(24, "Я смотрю на фотографию человека. И хотя у меня нет ни братьев, ни сестёр, отец человека на фотографии приходится также сыном моему отцу.\nКто изображён на фотографии?", "сын", "Сын"));
        //25
        levels.add(new Level(25, Level.InputType.digit, "Если дома на улице пронумерованы от 1 до 50, то сколько раз встречается цифра 4?","15", "По одному разу в каждом из десятков да еще 10 раз от сорока до 49. ","15"));
        //26
        levels.add(new Level(26, Level.InputType.digit, "За столом сидит 7 человек. Сколько существует способов рассадить их за столом?","5040", "7 факториал или 7х6х5х4х3х2х1=5040","5040"));
        //27
        levels.add(new Level(27, "Один оборот вокруг Земли спутник делает за час и 40 минут, а другой - за 100 минут. Как это может быть? ", "Час и 40 минут = 100 минут; 1.40=100; 1.40=100мин;равно;одинаков;равны;равняет;так же;то же;эквивален;", "1 час и 40 минут = 60мин + 40мин = 100 минут", "равны"));
        //28
        levels.add(new Level(28, Level.InputType.digit, "Попробуйте понять, по какому правилу сформирована нижеуказанная числовая последовательность, и запишите в ответе следующий ряд цифр: \n\n1 \n11 \n21 \n1211 \n111221 \n312211 \n13112221 \n.....", "1113213211", "Каждое следующее число описывает одно предыдущее. Например : число во второй строке «11» говорит, что в предыдущей строке одна единица (1(одна)1(единица)); число в третьей строке «21» говорит, что в предыдущей строке две единицы или 2(две)1(единицы); число в четвертой строке «1211» говорит, что в предыдущей строке одна двойка и одна единица или 1(одна)2(двойка)1(одна)1(единица). И так далее. ", "1113213211"));
        //29
        levels.add(new Level(29, "Какое русское слово можно записать справа на лево, развернуть вверх ногами, отразить зеркально и оно все равно останется неизменным, и не потеряет своего смысла?", "оно", "оно"));
        //30
        levels.add(new Level(30, Level.InputType.digit, "Мать для своих двоих детей оставила дома конфеты. Первым пришел из школы брат, взял свою половину конфет и ушел гулять. Затем пришла сестра. Думая, что брат не брал конфет, она съела только половину оставшихся, после чего осталось еще три конфеты. Сколько конфет было вначале?","12", "Начнем считать с конца: 3 - это половина оставшихся конфет.\n1) 3×2=6(конфет) это половина всех конфет.\n2) 6×2=12(конфет) было изначально.","12"));
        //31
        levels.add(new Level(31, "Можно ли сделать от двух до трех сотен приседаний менее чем за одну минуту?", "да;Можн;конечн;безусловно", "Фразу \"от двух до трех сотен приседаний\" следует читать как \"от двух приседаний до трех сотен приседаний\"", "можно"));
        //32
        levels.add(new Level(32, Level.InputType.phone, "Найдите три числа, которые ПРИ ПАРНОМ сложении дают в сумме двадцать, тридцать и сорок. Запишите ответ в цифрах через точку (пример:7.11.30)", "5.15.25; 5.25.15; 15.5.25; 15.25.5; 25.5.15; 25.15.5;", "15+5=20; 25+5=30; 25+15=40; ", " 5.15.25"));
        //33
        levels.add(new Level(33, "Новогодняя елка была украшена гирляндой электрических лампочек, соединенных последовательно. Одна из лампочек перегорела. Ее выбросили и составили снова цепь. Изменилось ли общее количество света, даваемое гирляндой? Семен сказал: “В комнате будет темнее- ведь лампочек стало меньше”. Олег сказал: “Комната будет освещена сильнее-ведь каждая лампочка горит теперь ярче”. Аркадий ответил: '' Освещенность комнаты не изменится''. Кто прав?", "Олег", "Общее сопротивление гирлянды уменьшилось, а напряжение в сети осталось прежним. Поэтому мощность, выделяемая гирляндой увеличится и света она будет давать больше?", "Олег"));
        //34
        levels.add(new Level(34, Level.InputType.digit, "В тот день в классе было 24 человека. Когда ученики писали контрольную работу, то они по мере завершения клали тетради в стопку одна на другую. Петя сдал тетрадь пятым по счёту. Каким по счёту его тетрадь проверят, если считать, что учитель проверяет тетрадь сверху стопки и строго по порядку?", "19", "Подвох в том, что учитель тоже человек Т.е. в классе было 23 ученика, и после Пети работу сдали 18 человек (23-5). Таким образом, Петину тетрадь проверят 19-ой","19"));
        //35
        levels.add(new Level(35, "Составьте одно слово из приведенного ниже набора букв:\nЛ О С О Н Д О О В", "слово одно;одно слово;однослово", "одно слово"));
        //36
        levels.add(new Level(36, Level.InputType.phone, "В трех букетах всего 15 роз. В первом и во втором вместе 8 роз, а во втором и третьем весте 12 роз. Сколько роз в каждом букете? Напишите ответ в цифрах через точку", "3.5.7", "3+5=8; 5+7=12; 3+5+7=15;", "3.5.7"));
        //37
        levels.add(new Level(37, "Царь словил одного греческого философа, которого он очень сильно ненавидел и желал всем сердцем смерти. Когда грека привели к царю, царь от радости даже дал последнему выбор смертной казни, философ не растерялся и попросил первого публично поклясться, что его выбор будет приведен в исполнение, тот естественно её дал без всяких раздумий, после чего грек громко объявил свой смертный приговор. Царь был вынужден отпустить на волю хитреца. Как философ пожелал умереть?", "старост", "от старости"));
        //38
        levels.add(new Level(38, "Однажды, гуляя по парку, Джим встретил свекровь единственной дочери своего тестя. Как он к ней обратился?", "Мама;мать", "Мама"));
        //39
        levels.add(new Level(39, Level.InputType.phone, "У Александра есть собственный зоомагазин по продаже птиц. Если он помещает по одной птице в каждой клетке, то одной птице не хватит клетки. Если же Александр поместит в каждую клетку по две птицы, то одна клетка останется свободной. Как вы думаете, сколько же клеток и птиц в зоомагазине Александра? (напишите ответ в цифрах через точку - сначала число клеток, затем птиц, пример: 5.7)", "3.4", "3.4", "3.4"));
        //40
        levels.add(new Level(40, Level.InputType.digit, "Летела стая гусей, а навстречу им летит один гусь и говорит: \"Здравствуйте, сто гусей!\" \"Нас не сто гусей,- отвечает ему вожак стаи,- если бы нас было столько, сколько теперь, да еще столько, да полстолька, да четверть столька, да еще ты, гусь, с нами, так тогда нас было бы сто гусей\". Сколько было в стае гусей? ", "36", "В стае было 36 гусей. 36+36+18+9+1 = 100", "36"));
        //41
        levels.add(new Level(41, Level.InputType.digit, "Американский шпион стоял возле дверей секретного центра и смотрел на проход русских агентов. Подходит первый русский агент, ему из дверей: 26, он в ответ \"13\" и прошел. Подходит второй русский агент, ему: 22, он в ответ \"11\", и прошел. Шпион все понял и пошел ко входу, ему: 20, он в ответ \"10\", - шпиона арестовали. Что он должен был ответить?","8","сколько букв было в называемой цифре, такое число и должен был назвать шпион: 20(двадцать)-8 букв", "8"));
        //42
        levels.add(new Level(42, "Один глухонемой человек зашел в магазин канцтоваров, чтобы купить точилку для карандашей. Он воткнул себе палец в левое ухо и кулаком другой руки сделал вращательное движение около своего правого уха.\nПродавец сразу понял, о чем его просят.\nПотом в тот же магазин вошел слепой человек.\nКак он объяснил продавцу, что хочет купить ножницы?\u00a0", "сказал;голос", "Он сказал продавцу: \"Я хочу купить ножницы\"", "Сказал продавцу"));
        //43
        levels.add(new Level(43, "Кирилл провел три дня в больнице. Он не был болен и не получил травму, но во время выписки его пришлось нести. Почему?", "новорожденный;родился", "Он только родился", "новорожденный"));
        //44
        levels.add(new Level(44, Level.InputType.phone, "Назовите 2 числа, у которых количество цифр равно количеству букв, составляющих название каждого из этих чисел. Напишите числа через точку, (пример 150.300)", "100.1000000; 1000000.100;", "сто(3 буквы)-100(3 цифры), миллион(7 букв)-1000000(7 цифр)", "100.1000000"));
        //45
        levels.add(new Level(45, Level.InputType.digit, "В одном городе построили новый район из 100 домов. Мастера по изготовлению табличек изготовили и привезли пачку новых табличек с нумерацией домов от 1 до 100. Сосчитайте количество всех цифр 9 встречающихся в этих табличках","20", "9,19,29,39,49,59,69,79,89,90,91,92,93,94,95,96,97,98,99", "20"));
        //46
        levels.add(new Level(46, "В каком слове «спрятался» напиток и природное явление?", "виноград;вино град", "виноград"));
        //47
        levels.add(new Level(47, true, Level.InputType.digit, "Если вы найдете закономерность, которой подчиняются тройки чисел в первых двух кругах, то написать недостающее число в нижнем секторе третьего круга уже несложно. Какое это число?","7", "В нижнем секторе должно стоять число 7 – третья часть суммы 2 верхних чисел(по этому принципу заполнены сектора 2 первых кругов)", "7", R.drawable.level_image_1));
        //48
        levels.add(new Level(48, true, Level.InputType.digit, "Проверьте свою геометрическую наблюдательность. Сосчитайте, сколько треугольников в фигуре изображенной на рисунке?","35", "", "35", R.drawable.level_image_2));
        //49
        levels.add(new Level(49, true, Level.InputType.digit, "Следующие фигуры расставлены по определенному порядку. Какое число нужно поставить вместо  «?» ","36", "", "36", R.drawable.level_image_4));
        //50
        levels.add(new Level(50, "В названии какой конфеты чувствуется холод?", "леденец", "леденец"));
        //51
        levels.add(new Level(51, true, Level.InputType.digit, "В классе 35 учеников. 20 из них занимаются в математическом кружке, 11 — в биологическом, а 10 ничем не занимаются. Сколько ребят занимаются и математикой, и биологией?","6", "35 учеников всего,а 10 учеников не ходят ни на какой кружок, то есть: 35-10=25 учеников ходят на хотя бы один кружок. 20 учеников занимаются в математическом кружке, то есть: 25-20=5 учеников ходят накружок только по биологии; В кружке по биологии 11 человек, но лишь 5 из них посещают только кружок по биологии, поэтому: 11-5=6 человек с кружка по биологии посещают так же и математический кружок(то есть занимаются и математикой, и биологией).","6"));
        //52
        levels.add(new Level(52, "Какая буква должна быть следующая: Я Ф М А М И И А С О Н .. ", "Д", "(Я)нварь (Ф)евраль (М)арт (А)прель (М)ай (И)юнь (И)юль (А)вгуст (С)ентябрь (О)ктябрь (Н)оябрь (Д)екабрь", "Д"));
        //53
        levels.add(new Level(53, true, Level.InputType.digit, "Какая цифра должна быть на месте вопросительного знака? ", "99", " 3×2=6+1=7\n5×4=20+3=23\n7×6=42+5=47\n9×8=72+7=79\n10×9=90+9=99", "99", R.drawable.level_image_5));
        //54
        levels.add(new Level(54, true, Level.InputType.digit, "Что должно стоять на месте вопросительного знака? \n 100, 97, 84, 67, 53, 41, 32, 21, ?", "9", "Из каждого числа вычитается число букв в нем, поэтому ряд продолжается так: 9, 3, 0, -4, -15, ...\u00a0", "9"));
        //55
        levels.add(new Level(55, true, Level.InputType.digit, "Число состоит из трех возрастающих (слева направо) цифр. Если это число прочитать, то все слова будут начинаться на одну и туже букву. Что это за число? ", "147", "1(Сто)4(Сорок)7(Семь)\u00a0", "147"));
        //56
        levels.add(new Level(56, true, Level.InputType.digit, "Лист бумаги прямоугольной формы перегнули пополам шесть раз. В средней части этого сложенного листа просверлили насквозь два отверстия. Сколько отверстий можно будет насчитать на листе после его разворачивания в исходное положение?", "128", "Каждое перегибание листа будет удваивать количество отверстий. Следовательно, перегнув лист шесть раз и просверлив в нем два отверстия, получим в результате 128 отверстий на развернутом листе. ", "128"));
        //57
        levels.add(new Level(57, true, Level.InputType.digit, "Посмотрите на картинку, и решите, какое число должно стоять на месте вопросительного знака.", "15", "1-е уравнение: Три одинаковых яблока равны 30, значит, одно яблоко = 10: 10+10+10=30;Из второго уравнения следует, что одна гроздь бананов равна 4: 10+4+4=18;Из третьего уравнения — что ДВА кокоса = 2: 4-2=2; Итоговое выражение — 1! кокос, 1 яблоко и 1 гроздь бананов — даёт в сумме 15: 1+10+4=15", "15", R.drawable.level_image_8));
        //58
        levels.add(new Level(58, true, Level.InputType.digit, "Заяц с кошкой вместе весят 10 кг. Собака с зайцем — 20 кг. Собака с кошкой — 24 кг. А сколько в этом случае будут весить все животные вместе: заяц, кошка и собака?", "27", "Исходя со 2й и 3й картинки видно, что кошка тяжелее кролика на 4кг. Вместе кошка и кролик весят 10кг, а следовательно только два числа,3 и 7 в сумме будут давать 10(при условии что кошка тяжелее на 4кг).Отсюда находим что вес собаки 17кг,а в сумме все вместе 3+7+17=27кг; Можно решить и другим способом, сложив сумму трех картинок и разделив на 2(чтобы получить вес каждого животного, так как их получится по 2 при сложени)", "27", R.drawable.level_image_6));
        //59
        levels.add(new Level(59, "В каком слове есть названия 2-х животных?", "коньяк", "Конь и Як", "коньяк"));
        //60
        levels.add(new Level(60, "Что может в одно и то же время(одновременно): стоять и ходить, висеть и стоять, ходить и лежать?", "часы", "В зависимости от типа часов и их исправности они могут как раз делать два действия одновременно.\nСтоять и ходить - большие напольные часы стоят на полу и ходят.\nВисеть и стоять - сломанные настенные часы висят на стене и стоят.\nХодить и лежать - исправные наручные часы лежат на столе и ходят.", "часы"));
        //61
        levels.add(new Level(61, true, Level.InputType.digit, "Какое число следующее: 77, 49, 36, 18, ...", "8", "Каждое число это производное двух цифр предыдущего.7*7=49; 4*9 = 36; 3*6=18; 1*8=8;", "8"));
    }

    /**
     * Assigned in onCreate before setupGrid reads it, so setupGrid must not run before that
     * assignment.
     */
    GridView gridView;
    /**
     * Created in onCreate. onResume calls notifyDataSetChanged on it, which works because Android
     * always runs onCreate before the first onResume.
     */
    AcListLevels.LevelAdapter adapter;

    /**
     * The list shown, its progress key prefix and the level type passed to AcLevel; the rebus list
     * sets its own.
     */
    protected ArrayList<Level> shownLevels = levels;
    /**
     * Joined with a level number to form each preferences key read in onResume, so each list keeps
     * its saved progress under separate keys.
     */
    protected String levelKeyPrefix = "level";
    /**
     * Sent unchanged as the "type" extra when AcLevel starts, alongside the position.
     */
    protected int type = 1;

    /**
     * The position indexes shownLevels directly. This is valid because the adapter's getCount and
     * getItem read the same list, so grid position and list index always match.
     */
    public void openLevel(int position) {
        Level level = shownLevels.get(position);
        if (level.isLocked()) {
            // Level 6 gets its own message because onResume unlocks it by counting solved levels
            // among 1 to 5, not by checking the level before it. Every other locked level is told
            // to pass the previous one.
            Toast.makeText(this, 6 != level.getNumber() ?
                    "Пройдите предыдущий уровень" : "Для открытия уровня решите минимум 3 задачи", Toast.LENGTH_SHORT).show();
        } else {
            // AcLevel is started only inside onComplete, so nothing opens until showInterstitial
            // calls this callback.
            FragmentEnvironment.showInterstitial(new FragmentEnvironment.ActionCallback() {
                @Override
                public void onComplete() {
                    Intent lIntent = new Intent(AcListLevels.this, AcLevel.class);
                    // Only the position is sent, so the receiver must look the level up in a list
                    // ordered the same way. In the default list, position 11 means level 12.
                    lIntent.putExtra("position", position);
                    lIntent.putExtra("type", type);
                    // With FLAG_ACTIVITY_NO_HISTORY the level screen is not kept in the back stack
                    // once the user navigates away from it.
                    lIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(lIntent);
                }
            });
        }
    }

    /**
     * Protected so a subclass can change the layout. The column count comes from an integer
     * resource, which can differ between configurations, and setVerticalSpacing takes its value in
     * pixels.
     */
    protected void setupGrid() {
        gridView.setNumColumns(getResources().getInteger(R.integer.list_count));
        gridView.setVerticalSpacing(30);

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first, and the main screen is then started
        // explicitly instead of relying on the back stack.
        super.onBackPressed();
        Intent lIntent = new Intent(this, FragmentEnvironment.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing FragmentEnvironment
        // instance in the stack, so returning does not pile a new copy on top.
        lIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(lIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is attached before super.onCreate runs, so the base class's onCreate already
        // has these views in place. The orientation is also fixed to portrait before that call.
        setContentView(R.layout.fragment_list_level);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // Hidden by default and shown only by the emptiness check further down.
        TextView empty = (TextView) findViewById(R.id.tv_empty);

        // The title comes from the shared cache under the key "title" and is cast to String. A
        // missing or empty value hides the title view completely instead of leaving a blank bar.
        String title = (String) AppHelper.getCache().get("title");
        TextView textView = (TextView) findViewById(R.id.tv_title);
        if (title != null && !title.isEmpty()) {
            // The bold font is applied only on the branch where the title is actually shown.
            textView.setTypeface(FontProvider.getTypeface(this, FontProvider.FontType.robotoBold));
            textView.setText(title);
        } else {
            textView.setVisibility(View.GONE);
        }

        gridView = (GridView) findViewById(R.id.gridView);
        // The adapter reads shownLevels on every call rather than copying it, so a list set by a
        // subclass field initializer is already in place when this runs.
        adapter = new AcListLevels.LevelAdapter();
        gridView.setAdapter(adapter);

        // The grid position is passed straight to openLevel, which handles both the locked and the
        // unlocked case.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                openLevel(position);
            }
        });

        // Checked only once here, not in onResume, so an empty list shows the message and hides
        // the grid for the life of this activity.
        if (shownLevels.size() == 0) {
            empty.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }

        // Runs last, after gridView has been found and given its adapter.
        setupGrid();
    }

    /**
     * Runs every time this screen returns to the front, including after AcLevel closes, so stars
     * and unlocks earned there appear at once. Example: level 1 has stars, and level 2's saved
     * state shows it unlocked with stars. Index 0 unlocks level 2. Index 1 loads level 2's state
     * and unlocks level 3. Index 2 loads level 3 and, if it has no stars, unlocks nothing. Index 3
     * finds level 4 locked and stops the walk.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // All progress lives in one private preferences file named "CommonPrefs". Only the key
        // prefix separates one list's entries from another's.
        SharedPreferences prefs_stars = getSharedPreferences("CommonPrefs", MODE_PRIVATE);
        for (int index = 0; index < shownLevels.size(); index++) {

            Level level = shownLevels.get(index);
            // Stays null for the last entry, so the last level never unlocks anything.
            Level levelNext = null;
            if (index + 1 < shownLevels.size()) {
                levelNext = shownLevels.get(index + 1);
            }
            // Saved state is keyed by the prefix plus the level number, for example "level12". The
            // empty default means nothing was saved, and the level keeps whatever state it holds in
            // memory.
            String levelSavedJson = prefs_stars.getString(levelKeyPrefix + level.getNumber(), "");
            // Saved state is applied before the lock check below, so a level unlocked in an
            // earlier session is treated as unlocked here even if memory still holds it locked.
            if (!levelSavedJson.isEmpty()) {
                level.fromJson(levelSavedJson);
            }

            // A locked level shows the lock icon and refuses to open. The walk stops at the first
            // locked level, so preferences for levels after it are not read on this pass.
            if (level.isLocked()) {
                // Leaving the loop here means no level after a locked one can be unlocked on this
                // pass, since each unlock needs the entry just before it to be unlocked.
                break;
            } else if (levelNext != null && levelNext.isLocked() && (level.getStars() > 0 || 6 == levelNext.getNumber())) {
                // level 6 opens only once at least 3 of the first five levels are solved
                if (6 == levelNext.getNumber()) {
                    // This branch is reached whether or not the level just before 6 has stars. The
                    // loop counts list positions 0 to 4, which hold levels 1 to 5 because the list
                    // is filled in number order. For example, stars on levels 1, 2 and 3 give count
                    // 3 and open level 6, while stars on only two of them leave it locked.
                    int count = 0;
                    // The stars counted here were loaded by earlier passes of the outer loop.
                    // Level 6 is reached as the next entry of position 4, so levels 1 to 5 have
                    // all had their saved state applied by then.
                    for (int i = 0; i < 5; i++) {
                        // A level counts as solved when it has at least one star, whatever that
                        // star count is.
                        count = (shownLevels.get(i).getStars() > 0) ? count + 1 : count;
                    }

                    // Three is the threshold that the level-6 toast message in openLevel refers
                    // to.
                    if (count >= 3) {
                        // This unlocks the next level. The next iteration then finds it
                        // unlocked, loads its saved state and can unlock the one after, so one
                        // pass can open a whole chain of solved levels.
                        levelNext.setLocked(false);
                    }
                } else {
                    // This is the ordinary rule: an unlocked level with at least one star opens
                    // the level after it.
                    levelNext.setLocked(false);
                }
            }
        }

        // Redraws every cell so the grid shows the lock and star changes made by the loop above.
        adapter.notifyDataSetChanged();
    }

    /**
     * Serves shownLevels to the grid and reuses cell views through a ViewHolder kept in each
     * view's tag. Every call reads the current list, so changes made in onResume appear after
     * notifyDataSetChanged.
     */
    public class LevelAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        /**
         * The inflater is built from the activity context, so cells use the activity's theme.
         */
        LevelAdapter() {
            inflater = LayoutInflater.from(AcListLevels.this);
        }

        @Override
        public int getCount() {
            // Follows the live list size, which the grid uses to decide how many cells to lay out.
            return shownLevels.size();
        }

        @Override
        public Object getItem(int position) {
            return shownLevels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position, which matches the index openLevel receives.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            AcListLevels.ViewHolder holder;
            Level level = shownLevels.get(position);

            // A new cell is inflated only when the grid has no recycled view to offer. Passing the
            // parent with attachToRoot set to false applies its layout params while leaving the
            // attaching to the GridView.
            if (view == null) {
                view = inflater.inflate(R.layout.level_fragment_adapter_item, parent, false);
                holder = new AcListLevels.ViewHolder();
                assert view != null;
                holder.lockIcon = (ImageView) view.findViewById(R.id.imagelock);
                holder.star1 = (ImageView) view.findViewById(R.id.star1);
                holder.star2 = (ImageView) view.findViewById(R.id.star2);
                holder.star3 = (ImageView) view.findViewById(R.id.star3);
                holder.starsLayout = (LinearLayout) view.findViewById(R.id.ll_star);
                holder.numberText = (TextView) view.findViewById(R.id.tvNum);
                // The font is set once, when the cell is created. Recycled cells keep it, so the
                // reuse branch does not need to set it again.
                holder.numberText.setTypeface(FontProvider.getTypeface(AcListLevels.this, FontProvider.FontType.DorovarFLFCarolus));
                // The holder is saved in the tag so a recycled view can skip the findViewById
                // lookups.
                view.setTag(holder);
            } else {
                // A recycled view may have last shown a different level, so every field below is
                // rewritten for the current one.
                holder = (AcListLevels.ViewHolder) view.getTag();
            }

            // Both branches set all three visibilities. A recycled cell may come from a level in
            // the opposite lock state, and leaving any one out would show that stale state.
            if (level.isLocked()) {
                holder.numberText.setVisibility(View.GONE);
                holder.starsLayout.setVisibility(View.GONE);
                holder.lockIcon.setVisibility(View.VISIBLE);
            } else {
                holder.numberText.setVisibility(View.VISIBLE);
                holder.starsLayout.setVisibility(View.VISIBLE);
                holder.lockIcon.setVisibility(View.GONE);

                // The number is turned into a string first, because setText with a bare int would
                // treat it as a resource id.
                holder.numberText.setText("" + level.getNumber());

                // For a count n from 1 to 3, the first n images get star1 and the rest get star2.
                // For example, 2 gives star1, star1, star2. Any other value, including 0, takes
                // the default branch and sets all three to star2.
                switch (level.getStars()) {
                    case 1:
                        holder.star1.setImageResource(R.drawable.star1);
                        holder.star2.setImageResource(R.drawable.star2);
                        holder.star3.setImageResource(R.drawable.star2);
                        break;
                    case 2:
                        holder.star1.setImageResource(R.drawable.star1);
                        holder.star2.setImageResource(R.drawable.star1);
                        holder.star3.setImageResource(R.drawable.star2);
                        break;
                    case 3:
                        holder.star1.setImageResource(R.drawable.star1);
                        holder.star2.setImageResource(R.drawable.star1);
                        holder.star3.setImageResource(R.drawable.star1);
                        break;
                    default:
                        holder.star1.setImageResource(R.drawable.star2);
                        holder.star2.setImageResource(R.drawable.star2);
                        holder.star3.setImageResource(R.drawable.star2);
                        break;
                }
            }

            return view;
        }
    }

    /**
     * Holds one cell's views so that getView can update a recycled cell without looking its views
     * up again.
     */
    static class ViewHolder {
        TextView numberText;
        LinearLayout starsLayout;
        ImageView lockIcon;
        ImageView star1, star2, star3;
    }
}
