-- HRM database: the tables the app reads and writes and the views it reads (T-SQL).
-- Runs on Microsoft SQL Server (e.g. sqlcmd -i schema.sql; GO lines end batches, as CREATE VIEW
-- must start one) and on the SQL Server stand-in in stubs/ (H2 in MSSQLServer mode), which
-- splits the file at ';' line ends and skips GO lines.
-- Ids and texts the app binds as strings are nvarchar; marks and day counts are int.

-- Organisation: each department names the management, general management and sector above it.
create table departments_tbl (
    department_id nvarchar(20) primary key,
    dep_name_ar nvarchar(100),
    managment_id nvarchar(20),
    mang_name_ar nvarchar(100),
    G_managment_id nvarchar(20),
    G_mang_name_ar nvarchar(100),
    SECTOR_ID nvarchar(20),
    SECTOR_name_ar nvarchar(100)
);

-- Employees, with their leave balances (days a year).
create table employees_tbl (
    emp_sys_code nvarchar(20) primary key,
    emp_no nvarchar(20),
    emp_name nvarchar(100),
    department_id nvarchar(20),
    RASEED_SANAWE int not null default 0,
    RASEED_MORA7AL int not null default 0,
    RASEED_ARDA int not null default 0
);

create table emp_details_tbl (
    emp_sys_id nvarchar(20) primary key,
    jop_id nvarchar(20)
);

-- Log-ins; emp_id is the employee's emp_sys_code.
create table Users_tbl (
    emp_id nvarchar(20) primary key,
    user_name nvarchar(50),
    user_pass nvarchar(50),
    user_type_id nvarchar(20)
);

create table user_types_tbl (
    user_type_id nvarchar(20) primary key,
    user_type_desc_arabic nvarchar(100)
);
insert into user_types_tbl (user_type_id, user_type_desc_arabic) values ('ut_normal', N'موظف');
insert into user_types_tbl (user_type_id, user_type_desc_arabic) values ('ut_4', N'رئيس قسم');
insert into user_types_tbl (user_type_id, user_type_desc_arabic) values ('ut_5', N'مدير إدارة');
insert into user_types_tbl (user_type_id, user_type_desc_arabic) values ('ut_6', N'مدير عام');
insert into user_types_tbl (user_type_id, user_type_desc_arabic) values ('ut_7', N'رئيس قطاع');

-- One row: the current app version and where to get it (MainMenue1 compares version_no).
create table app_version_tbl (
    version_no nvarchar(20),
    version_link1 nvarchar(200)
);
insert into app_version_tbl (version_no, version_link1) values ('1.0', 'https://example.com/hrm/hrm.apk');

create table Mss_tbl (
    MSS_ID int identity(1,1) primary key,
    USER_TO_ID nvarchar(20),
    MSS_READ_STATUS nvarchar(20) default 'NOT_SEEN',
    MSS_TEXT nvarchar(1000)
);

-- Leave
create table abs_types_tbl (
    abs_type_id nvarchar(10) primary key,
    abs_name nvarchar(50)
);
insert into abs_types_tbl (abs_type_id, abs_name) values ('abs_1', N'عارضة');
insert into abs_types_tbl (abs_type_id, abs_name) values ('abs_2', N'سنوية');
insert into abs_types_tbl (abs_type_id, abs_name) values ('abs_4', N'مرحلة');
insert into abs_types_tbl (abs_type_id, abs_name) values ('abs_5', N'نصف يوم');

create table absence_details2_tbl (
    emp_sys_id nvarchar(20),
    abs_date_from date,
    abs_date_to date,
    abs_count int,
    abs_type_id nvarchar(10),
    direct_approval nvarchar(20),
    general_approval nvarchar(20),
    top_approval nvarchar(20),
    user_create nvarchar(20),
    creation_date nvarchar(50),
    ref_notes nvarchar(1000)
);

-- Evaluation: one period a year (deadline, criteria names and top marks; unused ones null).
create table eval_periods_tbl (
    eval_year nvarchar(4) primary key,
    time_out date,
    L_VAL1 nvarchar(100), L_VAL2 nvarchar(100), L_VAL3 nvarchar(100), L_VAL4 nvarchar(100), L_VAL5 nvarchar(100),
    L_VAL6 nvarchar(100), L_VAL7 nvarchar(100), L_VAL8 nvarchar(100), L_VAL9 nvarchar(100), L_VAL10 nvarchar(100),
    VAL1 int, VAL2 int, VAL3 int, VAL4 int, VAL5 int, VAL6 int, VAL7 int, VAL8 int, VAL9 int, VAL10 int
);

-- HR deductions of an employee in an evaluation year, 'YES' or 'NO' (no row: all 'NO').
create table emp_hr_eval_tbl (
    emp_sys_id nvarchar(20),
    eval_year nvarchar(4),
    enzar nvarchar(3),
    geza nvarchar(3),
    tr_no nvarchar(3)
);

create table Direct_eval_tbl (
    emp_sys_id nvarchar(20), year nvarchar(4), manag_id nvarchar(20), eval_date nvarchar(50),
    e_day nvarchar(2), e_month nvarchar(2), e_year nvarchar(4),
    val1 int, val2 int, val3 int, val4 int, val5 int, val6 int, val7 int,
    val8 int, val9 int, val10 int, val11 int, val12 int, val13 int, val14 int, TOTAL int,
    st_v_1 nvarchar(10), st_v_2 nvarchar(10), st_v_3 nvarchar(10), st_v_4 nvarchar(10), st_v_5 nvarchar(10),
    w_v_1 nvarchar(10), w_v_2 nvarchar(10), w_v_3 nvarchar(10), w_v_4 nvarchar(10), w_v_5 nvarchar(10),
    notes1 nvarchar(1000), rel_val1 int
);

create table Higher_eval_tbl (
    emp_sys_id nvarchar(20), year nvarchar(4), manag_id nvarchar(20), eval_date nvarchar(50),
    e_day nvarchar(2), e_month nvarchar(2), e_year nvarchar(4),
    val1 int, val2 int, val3 int, val4 int, val5 int, val6 int, val7 int,
    val8 int, val9 int, val10 int, val11 int, val12 int, val13 int, val14 int, TOTAL int,
    st_v_1 nvarchar(10), st_v_2 nvarchar(10), st_v_3 nvarchar(10), st_v_4 nvarchar(10), st_v_5 nvarchar(10),
    w_v_1 nvarchar(10), w_v_2 nvarchar(10), w_v_3 nvarchar(10), w_v_4 nvarchar(10), w_v_5 nvarchar(10),
    notes1 nvarchar(1000), rel_val1 int
);

create table emp_receive_taqeem_tbl (
    emp_sys_id nvarchar(20),
    eval_year nvarchar(4),
    res_status nvarchar(100),
    notes1 nvarchar(1000),
    tazalom_status nvarchar(50),
    tazalom_note nvarchar(1000)
);

create table top_taqeem_approval_tbl2 (
    EMP_SYS_ID nvarchar(20),
    YEAR nvarchar(4),
    approval_date nvarchar(50),
    approval_status nvarchar(10),
    deg nvarchar(20),
    deg_name nvarchar(50),
    notes1 nvarchar(1000)
);

-- Grade names by total mark.
create table grades_tbl (
    deg_from int,
    deg_to int,
    deg_name nvarchar(50)
);
insert into grades_tbl (deg_from, deg_to, deg_name) values (90, 100, N'ممتاز');
insert into grades_tbl (deg_from, deg_to, deg_name) values (80, 89, N'جيد جدا');
insert into grades_tbl (deg_from, deg_to, deg_name) values (65, 79, N'جيد');
insert into grades_tbl (deg_from, deg_to, deg_name) values (50, 64, N'مقبول');
insert into grades_tbl (deg_from, deg_to, deg_name) values (0, 49, N'ضعيف');

-- Missions (maamoria); m_date_out is the mission's day, which the app compares with today's yyyy-MM-dd.
create table maamoria_tbl (
    emp_sys_id nvarchar(20),
    work_place_id nvarchar(20),
    m_date_out date,
    time_from nvarchar(20),
    m_reason nvarchar(1000)
);

create table confirm_maamoria (
    w_p_id nvarchar(20),
    emp_sys_id nvarchar(20),
    emp_no nvarchar(20),
    date nvarchar(50),
    time_in nvarchar(20),
    reason nvarchar(1000),
    notes nvarchar(1000)
);
GO

create view VW_EMP_USER_DEPARTMENT_DETAILS as
select e.emp_sys_code, e.emp_no, e.emp_name, u.user_type_id, t.user_type_desc_arabic,
       d.department_id, d.dep_name_ar, d.managment_id, d.mang_name_ar,
       d.G_managment_id, d.G_mang_name_ar, d.SECTOR_ID, d.SECTOR_name_ar,
       v.version_no, v.version_link1
from employees_tbl e
left join Users_tbl u on u.emp_id = e.emp_sys_code
left join user_types_tbl t on t.user_type_id = u.user_type_id
left join departments_tbl d on d.department_id = e.department_id
cross join app_version_tbl v;
GO

create view VW_VACATION_DAYES_ALL as
select a.creation_date as datex, a.emp_sys_id, t.abs_name, a.abs_date_from, a.abs_date_to,
       a.direct_approval, a.ref_notes
from absence_details2_tbl a
left join abs_types_tbl t on t.abs_type_id = a.abs_type_id;
GO

create view VW_VAC_AND_DEP as
select v.datex, v.emp_sys_id, v.abs_name, v.abs_date_from, v.abs_date_to, v.direct_approval, v.ref_notes,
       d.department_id, d.managment_id, d.G_managment_id, d.SECTOR_ID
from VW_VACATION_DAYES_ALL v
join employees_tbl e on e.emp_sys_code = v.emp_sys_id
left join departments_tbl d on d.department_id = e.department_id;
GO

-- One row an employee: the latest request (by start date) and what is left of each balance
-- once the days of that type's requests not refused (direct_approval 'no') are taken off.
create view VW_MOB_ACTIVITY_VAC_INF_LAST as
select e.emp_sys_code,
       (select top 1 v.abs_name from VW_VACATION_DAYES_ALL v where v.emp_sys_id = e.emp_sys_code
        order by v.abs_date_from desc, v.abs_date_to desc) as abs_name,
       (select top 1 v.abs_date_from from VW_VACATION_DAYES_ALL v where v.emp_sys_id = e.emp_sys_code
        order by v.abs_date_from desc, v.abs_date_to desc) as datefrom,
       (select top 1 v.abs_date_to from VW_VACATION_DAYES_ALL v where v.emp_sys_id = e.emp_sys_code
        order by v.abs_date_from desc, v.abs_date_to desc) as date_to,
       e.RASEED_SANAWE, e.RASEED_MORA7AL, e.RASEED_ARDA,
       e.RASEED_SANAWE - (select isnull(sum(a.abs_count), 0) from absence_details2_tbl a
           where a.emp_sys_id = e.emp_sys_code and a.abs_type_id = 'abs_2'
           and (a.direct_approval is null or a.direct_approval != 'no')) as MOT_SANAWE,
       e.RASEED_MORA7AL - (select isnull(sum(a.abs_count), 0) from absence_details2_tbl a
           where a.emp_sys_id = e.emp_sys_code and a.abs_type_id = 'abs_4'
           and (a.direct_approval is null or a.direct_approval != 'no')) as MOT_MORA7AL,
       e.RASEED_ARDA - (select isnull(sum(a.abs_count), 0) from absence_details2_tbl a
           where a.emp_sys_id = e.emp_sys_code and a.abs_type_id = 'abs_1'
           and (a.direct_approval is null or a.direct_approval != 'no')) as MOT_ARDA
from employees_tbl e;
GO

-- One row an employee and evaluation year.
create view VW_MOBILE_D_EVAL_ACT as
select e.emp_no, e.emp_sys_code, d.managment_id, p.eval_year,
       isnull(h.enzar, 'NO') as enzar, isnull(h.geza, 'NO') as geza, isnull(h.tr_no, 'NO') as tr_no,
       cast(p.time_out as varchar(10)) as time_out,
       day(p.time_out) as out_day, month(p.time_out) as out_month, year(p.time_out) as out_year,
       isnull(p.L_VAL1, 'NO_DATA') as L_VAL1, isnull(p.L_VAL2, 'NO_DATA') as L_VAL2,
       isnull(p.L_VAL3, 'NO_DATA') as L_VAL3, isnull(p.L_VAL4, 'NO_DATA') as L_VAL4,
       isnull(p.L_VAL5, 'NO_DATA') as L_VAL5, isnull(p.L_VAL6, 'NO_DATA') as L_VAL6,
       isnull(p.L_VAL7, 'NO_DATA') as L_VAL7, isnull(p.L_VAL8, 'NO_DATA') as L_VAL8,
       isnull(p.L_VAL9, 'NO_DATA') as L_VAL9, isnull(p.L_VAL10, 'NO_DATA') as L_VAL10,
       isnull(p.VAL1, 0) as VAL1, isnull(p.VAL2, 0) as VAL2, isnull(p.VAL3, 0) as VAL3,
       isnull(p.VAL4, 0) as VAL4, isnull(p.VAL5, 0) as VAL5, isnull(p.VAL6, 0) as VAL6,
       isnull(p.VAL7, 0) as VAL7, isnull(p.VAL8, 0) as VAL8, isnull(p.VAL9, 0) as VAL9,
       isnull(p.VAL10, 0) as VAL10,
       case when exists (select 1 from Direct_eval_tbl x
                         where x.emp_sys_id = e.emp_sys_code and x.year = p.eval_year)
            then 'yes' else 'no' end as d_eval_status
from employees_tbl e
cross join eval_periods_tbl p
left join departments_tbl d on d.department_id = e.department_id
left join emp_hr_eval_tbl h on h.emp_sys_id = e.emp_sys_code and h.eval_year = p.eval_year;
GO

create view VW_MA_DETAILS as
select m.emp_sys_id, e.emp_no, e.emp_name, m.work_place_id, m.m_date_out, m.time_from, m.m_reason
from maamoria_tbl m
join employees_tbl e on e.emp_sys_code = m.emp_sys_id;
GO

create view VW_MA_DETAILS_AR as
select work_place_id as w_place_id, emp_no as [الرقم الوظيفى], emp_name as [إسم الموظف],
       time_from as [من الساعة], m_date_out as [تاريخ المأمورية]
from VW_MA_DETAILS;
GO
